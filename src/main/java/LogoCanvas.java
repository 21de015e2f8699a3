/*
 * Shows a splash screen: the constructor loads the logo image into the shared DeeCell object, and
 * paint fills the screen white and draws that logo centred.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LogoCanvas extends Canvas
{

    public LogoCanvas(final DeeCell cell)
    {
        this.cell = cell;

        // Cleared first, so a failed load leaves the logo null.
        cell.logo = null;

        try
        {
            cell.logo = Image.createImage("/LogoDeeCell.png");
        }
        catch (IOException error)
        {
            error.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();

        final int white = 0x00FFFFFF;

        g.setColor(white);
        g.fillRect(0, 0, width, height);

        // The centre anchors place the image's midpoint at the screen centre, whatever the image
        // size.
        g.drawImage(cell.logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    private final DeeCell cell;
}
