import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;
import org.microemu.device.ui.CommandUI;

/** Starts DeeCell in MicroEmulator's Headless, fresh each time, and uses it as a user does. */
public class DeeCellTest {

	/**
	 * Title of the main menu list; most tests return to it between steps.
	 */
	private static final String MENU = "Pilih Menu";

	/**
	 * Number stored by picking index 1 of the "Sms Center" list, as firstStart does; ordinary
	 * orders are expected to go here and record 4 to hold it.
	 */
	private static final String CENTRE = "081200000002";

	@Before
	public void start() {
		// The list is static and outlives each test, so it is cleared before launch; sent() and
		// lastSent() then see only this test's messages.
		synchronized (Connection.SENT) {
			Connection.SENT.clear();
		}
		Headless.main(new String[] { "DeeCell" });
		await("LogoCanvas");
	}

	@Test
	public void splashShowsLogoOnWhiteAndKeluarEnds() {
		Displayable splash = await("LogoCanvas");
		// Labels appear in the order the current UI holds its commands.
		assertEquals("[Keluar, Lanjut]", commands());
		// The splash is painted into an offscreen image of the same size, so single pixels can be
		// read: the corner must be white and the centre a fixed blue.
		Image screen = Image.createImage(splash.getWidth(), splash.getHeight());
		access().paint(screen.getGraphics());
		assertEquals(0xFFFFFF, pixel(screen, 2, 2));
		assertEquals(0x2060C0, pixel(screen, splash.getWidth() / 2, splash.getHeight() / 2));

		press("Keluar");
		// After Keluar, the test waits up to five seconds for the running MIDlet to stop being a
		// DeeCell, and fails if it is still running.
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getCurrentMIDlet().getClass().getName().equals("DeeCell")) {
			assertTrue("DeeCell still runs", System.currentTimeMillis() < end);
			pause();
		}
	}

	@Test
	public void smsCentreChoiceIsShownAndKept() throws Exception {
		press("Lanjut");
		choose("Sms Center", 1);
		assertEquals(" No SMS Center " + CENTRE, alert());
		// The menu has 13 entries; the tests use indices 0 to 12.
		assertEquals(13, ((List) await(MENU)).size());
		assertEquals(CENTRE, record(4));

		press("SmsCenter");
		choose("Sms Center", 0);
		((List) await("SMS Center XL")).setSelectedIndex(1, true);
		press("Simpan");
		assertEquals(" No SMS Center 081200000006", alert());
		await(MENU);
		assertEquals("081200000006", record(4));
	}

	@Test
	public void setPinFillsLaterForms() {
		firstStart();
		press("Set PIN");
		fill("Setting PIN", "1234");
		press("Simpan");
		assertEquals(" No PIN telah disimpan ", alert());
		choose(MENU, 2);
		// A saved PIN shows up already filled in as the first field of Cek Saldo.
		assertEquals("1234", ((TextField) ((Form) await("Cek Saldo")).get(0)).getString());
	}

	@Test
	public void isiPulsaSendsVoucherOrder() {
		firstStart();
		choose(MENU, 0);
		assertEquals(14, ((List) await("Isi Pulsa")).size());
		choose("Isi Pulsa", 0);
		Form form = fill("Isi Pulsa Simpati", "08123456789", "1234");
		assertEquals("Jateng 5rb", ((ChoiceGroup) form.get(0)).getString(0));
		press("Kirim");
		// The order text is the product code, a dot, the destination number, a semicolon and the
		// PIN.
		assertSent(CENTRE, "SJ5.08123456789;1234");
	}

	@Test
	public void cekSaldoSendsBalanceRequest() {
		firstStart();
		choose(MENU, 2);
		fill("Cek Saldo", "4321");
		press("Kirim");
		assertSent(CENTRE, "SAL.4321");
	}

	@Test
	public void pendaftaranGoesToRegistrationNumberThenCentreAgain() {
		firstStart();
		choose(MENU, 9);
		fill("Pendaftaran Agen", "0812345", "Toko Maju", "Jl. Mawar 2");
		press("Kirim");
		// Registration goes to its own number, and the next ordinary order must go to the centre
		// again.
		assertSent("081200000008", "DAFTAR.0812345.Toko Maju.Jl. Mawar 2");
		assertNextOrderGoesToCentre();

		choose(MENU, 9);
		fill("Pendaftaran Agen", "0812345", "Toko Maju", "Jl. Mawar 2");
		// With offline set, send throws an IOException; the finally block clears the static flag
		// so it cannot leak into later tests.
		Connection.offline = true;
		try {
			press("Kirim");
			assertEquals("Gagal! Tidak terkirim ke nomor 081200000008", alert());
		} finally {
			Connection.offline = false;
		}
		await("Pendaftaran Agen");
		press("Kembali");
		assertNextOrderGoesToCentre();
	}

	@Test
	public void infoCustomerShowsDepositInfo() throws Exception {
		firstStart();
		choose(MENU, 10);
		assertEquals(resource("/InfoDeposit.txt"), text(await("Info Costumer")));
	}

	@Test
	public void lockedItemsShowCustomerInfoInTrial() throws Exception {
		firstStart();
		String info = resource("/InfoCustomer2.txt");
		// During the trial these menu indices show a customer-info form instead of their screen,
		// and none of them sends a message.
		int[] locked = { 1, 3, 4, 5, 6, 7, 8 };
		for (int i = 0; i < locked.length; i++) {
			choose(MENU, locked[i]);
			assertEquals(info, text(await("Info Customer")));
			press("Kembali");
			await(MENU);
		}
		assertEquals(0, sent());
	}

	@Test
	public void trialEndsWhenASendReachesTheLimit() throws Exception {
		firstStart();
		choose(MENU, 11);
		await("Konfirmasi Pembayaran");
		press("Kembali");
		// Seven visits to Isi Pulsa, together with the steps before them, bring record 3 to "9";
		// the balance request that follows still stays within the trial.
		for (int uses = 3; uses <= 9; uses++) {
			choose(MENU, 0);
			await("Isi Pulsa");
			press("Kembali");
			await(MENU);
		}
		assertEquals("9", record(3));
		sendBalance();
		assertSent(CENTRE, "SAL.1234");
		await(MENU);

		choose(MENU, 0);
		choose("Isi Pulsa", 4);
		Form form = fill("Isi Pulsa XL", "0817", "1234");
		((ChoiceGroup) form.get(0)).setSelectedIndex(5, true);
		press("Kirim");
		await("LogoCanvas");
		assertEquals("BXTRA10.0817;1234", lastSent()[1]);
		// Only two messages exist: the balance request and this order, which ends the trial and
		// returns to the splash.
		assertEquals(2, sent());

		press("Lanjut");
		Form notice = (Form) await("Info Customer");
		// Once the trial is over, Lanjut leads to this notice instead of the menu.
		assertTrue(text(notice).startsWith("Masa Percobaan aplikasi SinarPulsa Anda telah habis."));
		assertEquals("[Keluar, Konfirmasi, IsiPass]", commands());
		press("Konfirmasi");
		fill("Konfirmasi Pembayaran", "Budi Santoso", "BCA", "20123", "12122026", "0930");
		press("Kirim");
		assertEquals("Sukses! Terkirim ke nomor 081200000005", alert());
	}

	@Test
	public void paymentConfirmationSendsDerivedPasswordThenCentreAgain() throws Exception {
		firstStart();
		choose(MENU, 11);
		fill("Konfirmasi Pembayaran", "Budi Santoso", "BCA", "20123", "12122026", "0930");
		press("Kirim");
		assertSent("081200000005", "Konf. SinarPulsa 2.0, Terima kasih atas pembayaran Sdr. Budi Santoso"
				+ " di Bank BCA Rp. 20123,- Tgl. 12122026 pk.0930 Password Anda: BCDI7099BUCA4977");
		// The password is derived from the confirmation details and kept as record 1.
		assertEquals("BCDI7099BUCA4977", record(1));
		assertNextOrderGoesToCentre();
	}

	@Test
	public void isiPasswordWaitsForPaymentThenRefusesAWrongOne() {
		firstStart();
		choose(MENU, 12);
		// Asking for Isi Password before any payment confirmation gives only an alert.
		assertTrue(alert().startsWith("Sebelum mengisi Password "));
		await(MENU);

		choose(MENU, 11);
		fill("Konfirmasi Pembayaran", "Sari Dewi", "BNI", "20456", "01122026", "1015");
		press("Kirim");
		alert();
		choose(MENU, 12);
		fill("Isi Password", "SALAH123");
		press("OK");
		assertTrue(alert().startsWith("Kode Anda Salah"));
		await("Isi Password");
	}

	@Test
	public void emptyFieldsAlertAndSendNothing() {
		firstStart();
		choose(MENU, 0);
		choose("Isi Pulsa", 0);
		fill("Isi Pulsa Simpati", "0812");
		press("Kirim");
		assertEquals("PIN Anda Masih kosong\nSilakan Ulangi", alert());
		await("Isi Pulsa Simpati");
		press("Kembali");
		choose(MENU, 2);
		fill("Cek Saldo");
		press("Kirim");
		assertEquals("PIN Anda Masih kosong\nSilakan Ulangi", alert());
		await("Cek Saldo");
		press("Kembali");

		choose(MENU, 9);
		assertEachEmptyFieldAlerts("Pendaftaran Agen", new String[] { "0812", "Toko", "Jl. Melati" },
				"No Hp Belum diisi\nSilakan Ulangi.", "Nama Belum diisi\nSilakan Ulangi",
				"Alamat Belum diisi\nSilakan Ulangi");
		press("Kembali");

		choose(MENU, 11);
		assertEachEmptyFieldAlerts("Konfirmasi Pembayaran",
				new String[] { "Budi Santoso", "BCA", "20123", "12122026", "0930" },
				"Nama Belum diisi\nSilakan Ulangi", "Bank Belum diisi\nSilakan Ulangi",
				"Jumlah Uang Belum diisi\nSilakan Ulangi", "Tanggal Belum diisi\nSilakan Ulangi",
				"Waktu Belum diisi\nSilakan Ulangi");
		// None of the attempts with empty fields sent anything.
		assertEquals(0, sent());
	}

	/** Fills the form's first fields in turn, leaving the rest empty: each empty one has its alert. */
	private static void assertEachEmptyFieldAlerts(String form, String[] details, String... alerts) {
		// Each pass fills one more leading field; for Pendaftaran this gives ("","","") then No
		// Hp, ("0812","","") then Nama, ("0812","Toko","") then Alamat. The fully filled form is
		// never sent.
		for (int filled = 0; filled < alerts.length; filled++) {
			String[] values = new String[details.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = i < filled ? details[i] : "";
			}
			fill(form, values);
			press("Kirim");
			assertEquals(alerts[filled], alert());
		}
		// After the last alert the same form must be shown again.
		await(form);
	}

	/**
	 * Gets past the splash, picks the centre at index 1, dismisses its alert and waits for the
	 * menu.
	 */
	private void firstStart() {
		press("Lanjut");
		choose("Sms Center", 1);
		alert();
		await(MENU);
	}

	private void sendBalance() {
		choose(MENU, 2);
		fill("Cek Saldo", "1234");
		press("Kirim");
	}

	/**
	 * A new balance request must go to CENTRE and add exactly one message.
	 */
	private void assertNextOrderGoesToCentre() {
		await(MENU);
		int before = sent();
		sendBalance();
		assertSent(CENTRE, "SAL.1234");
		assertEquals(before + 1, sent());
	}

	/** The last message sent went to number with text, and its alert shows the number. */
	private void assertSent(String number, String text) {
		assertEquals("Sukses! Terkirim ke nomor " + number, alert());
		String[] last = lastSent();
		assertEquals("sms://" + number, last[0]);
		assertEquals(text, last[1]);
	}

	private static String[] lastSent() {
		synchronized (Connection.SENT) {
			// Takes the last element; with nothing sent, get(-1) throws IndexOutOfBoundsException.
			return Connection.SENT.get(Connection.SENT.size() - 1);
		}
	}

	private static int sent() {
		synchronized (Connection.SENT) {
			return Connection.SENT.size();
		}
	}

	private static DisplayAccess access() {
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		// Returns null while no MIDlet is running, so callers must handle that case.
		return midlet == null ? null : midlet.getDisplayAccess();
	}

	/** Waits for the screen with this title (or, untitled, this class name) and returns it. */
	private static Displayable await(String name) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			DisplayAccess access = access();
			Displayable shown = access == null ? null : access.getCurrent();
			if (shown != null) {
				// Untitled screens match by class simple name, which is how "LogoCanvas" and
				// "Alert" are found.
				String title = shown.getTitle() != null ? shown.getTitle() : shown.getClass().getSimpleName();
				if (title.equals(name)) {
					return shown;
				}
			}
			// The deadline is checked after the match attempt, so a screen that appears right at
			// the deadline still counts.
			if (System.currentTimeMillis() > end) {
				fail("waited for " + name + ", shown: " + (shown == null ? null : shown.getTitle()));
			}
			pause();
		}
	}

	/** Reads the alert now shown and dismisses it. */
	private static String alert() {
		Alert shown = (Alert) await("Alert");
		String text = shown.getString();
		// Dismissing relies on the alert offering a command labelled OK.
		press("OK");
		return text;
	}

	private static void press(String label) {
		DisplayAccess access = access();
		Displayable shown = access.getCurrent();
		// The first command whose label matches wins, and it is fired on the displayable read
		// before the loop.
		for (Object ui : access.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				access.commandAction(command, shown);
				return;
			}
		}
		fail("no " + label + " on " + shown.getTitle() + ": " + commands());
	}

	private static String commands() {
		StringBuffer labels = new StringBuffer();
		for (Object ui : access().getCurrentUI().getCommandsUI()) {
			// "[" goes before the first label and ", " before each later one.
			labels.append(labels.length() == 0 ? "[" : ", ").append(((CommandUI) ui).getCommand().getLabel());
		}
		return labels.append("]").toString();
	}

	private static void choose(String list, int index) {
		((List) await(list)).setSelectedIndex(index, true);
		press("Pilih");
	}

	/** Fills the text fields of the form in order. */
	private static Form fill(String title, String... values) {
		Form form = (Form) await(title);
		int next = 0;
		// Items that are not text fields, such as choice groups, are skipped. Fields beyond the
		// given values keep their text, and extra values are ignored.
		for (int i = 0; i < form.size() && next < values.length; i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(values[next++]);
			}
		}
		return form;
	}

	private static String text(Displayable form) {
		// Assumes the form's first item is a StringItem.
		return ((StringItem) ((Form) form).get(0)).getText();
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so only RGB is compared.
		return rgb[0] & 0xFFFFFF;
	}

	private static String record(int id) throws Exception {
		// With false the store is not created; if it is absent, openRecordStore throws
		// RecordStoreNotFoundException. Record ids start at 1.
		RecordStore store = RecordStore.openRecordStore("dbDC50", false);
		return new String(store.getRecord(id));
	}

	private static String resource(String name) {
		InputStream in = DeeCellTest.class.getResourceAsStream(name);
		// The \A delimiter makes next() return the whole stream as one token, decoded as
		// ISO-8859-1.
		return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
	}

	private static void pause() {
		try {
			// Polling interval for the waits in await and in the exit check.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
