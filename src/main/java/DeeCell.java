/*
 * Turns menu choices and form input into short text commands and sends each one as an SMS to a
 * service number the user can configure. Trial and activation state lives in a record store.
 * startApp loads the saved state, builds every fixed list and form, and then shows the logo
 * canvas. commandAction dispatches on command identity plus the menuState string, builds
 * per-feature forms as they are needed, assembles payload and starts a thread whose run() sends
 * the message and changes the screen. Every write to the store deletes and recreates it, then
 * appends up to six records in a fixed order, so each record ID keeps one meaning. Unactivated
 * installs get a reduced menu and a usage counter that diverts to an expired screen at the stored
 * limit; a payment form derives a code from its inputs, and typing that code back sets the stored
 * flag that unlocks the full menu.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * One instance serves as the MIDlet, the listener for every screen, and the Runnable that each
 * send thread executes. UI handlers and run() therefore share all the fields below without any
 * synchronization.
 */
public class DeeCell extends MIDlet
		implements Runnable, CommandListener {

	// Records in "dbDC50": 1 password, 2 activation flag, 3 usage counter,
	// 4 SMS center number, 5 confirmation number, 6 trial limit
	private RecordStore recordStore = null;

	private String version = "2.0";
	/**
	 * First screen shown by startApp. It carries the exit and continue commands, and the continue
	 * handler decides which menu comes next. run() shows it again after a trial send once the
	 * counter has reached the limit.
	 */
	private LogoCanvas canvas;

	/**
	 * Rebuilt for each top-up form. The matching send handler turns its selected index into a
	 * product code, so the order of the append calls must stay in step with the case order in that
	 * handler.
	 */
	private ChoiceGroup voucherChoice;

	private Display display;

	private Form passwordForm;

	private Form noticeForm;

	private Form customerInfoForm;

	private Form confirmForm;

	private Form paymentForm;

	private Ticker ticker;

	private Alert sentAlert;

	private Alert correctAlert;

	private Alert wrongAlert;

	private Alert emptyPinAlert;

	private Alert pinMismatchAlert;

	private Alert infoAlert;

	private Alert passwordAlert;

	/**
	 * Text of the next SMS. A handler sets it just before starting sendThread, and run() reads it
	 * on that thread.
	 */
	private String payload;

	private String depositInfo;

	private String customerInfo;

	private String smsCenterNumber;

	/**
	 * Holds the regular SMS center number while a handler sends one message somewhere else. run()
	 * copies it back and clears it in its finally block, so the redirect lasts for exactly one
	 * send.
	 */
	private String previousNumber;

	/**
	 * Tells commandAction which implicit list raised List.SELECT_COMMAND, because every implicit
	 * list reports that same command. The values are "list", "listtest", "listkode", "listIsi" and
	 * "SmsCenter". The field is null until the continue, back, save or SMS center handlers assign
	 * it.
	 */
	private String menuState;

	private String confirmationNo;

	/**
	 * Comma-separated product codes chosen on the price list. The price send handler places them
	 * between "HARGA." and the PIN.
	 */
	private String priceList;

	/**
	 * Trial limit as text, loaded from record 6. The continue handler and run() parse it and
	 * compare it with the counter.
	 */
	private String testLimit;

	private String ownerNumber;

	/**
	 * PIN entered in the Set PIN form. It is held only in memory and prefills every PIN field, so
	 * it starts empty on each launch.
	 */
	private String pin;

	/**
	 * Activation flag loaded from record 2. The string "1" selects the full main menu in every
	 * navigation branch; any other value selects the trial menu.
	 */
	private String resellerKey;

	/**
	 * Record 3, used as the usage counter: it is parsed with Integer.parseInt and compared with
	 * testLimit. The default "1" is left in place when no store record exists, and in that case
	 * continue opens the SMS center choice first.
	 */
	private String resellerId;

	private String dateCode;

	private String nameCodeStart;

	private String nameCodeEnd;

	private String amountCode;

	private String hourCode;

	private String minuteCode;

	private String bankCodeEnd;

	private String bankCodeStart;

	private String dateValue;

	private String password;

	/**
	 * Value that the payment flow and activateApp write as record 1. The payment flow builds it
	 * from the form fields.
	 */
	private String activationCode;

	/**
	 * Second value the password form accepts. Matching it only shows a confirmation and the main
	 * list; the store is not changed.
	 */
	private String expectedPassword;

	/**
	 * Text form of the counter. Handlers copy resellerId into it, may increment it, and then write
	 * it back as record 3.
	 */
	private String counterText;

	private String productCode;

	/**
	 * A new Thread is created for each send, and each one runs this object's run().
	 */
	private Thread sendThread;

	private Image menuIcon;

	Image logo;

	private Image threeImage;

	private Image asImage;

	private Image axisImage;

	private Image ceriaImage;

	private Image esiaImage;

	private Image flexiImage;

	private Image frenImage;

	private Image hepiImage;

	private Image im3Image;

	private Image indosatImage;

	private Image simpatiImage;

	private Image smartImage;

	private Image starOneImage;

	private Image xlImage;

	/**
	 * Shared by the two info screens and showCustomerInfo. Each of them replaces it with a new
	 * StringItem before appending it to a fresh form.
	 */
	private StringItem infoItem = null;

	private TextField oldPinField;

	private TextField bankField;

	private TextField differenceField;

	/**
	 * The TextField and ChoiceGroup references in this block are reassigned every time a form is
	 * built. Each send handler reads the fields of the form it is attached to, so a new form that
	 * uses a field must assign that field and add its own send command.
	 */
	private TextField pinField;

	private TextField newPinRepeatField;

	private TextField nominalField;

	private TextField amountField;

	private TextField phoneField;

	private TextField passwordField;

	private TextField nameField;

	private TextField addressField;

	private TextField depositIdField;

	private TextField complaintField;

	private TextField dateField;

	private TextField timeField;

	private List mainList;

	private List smsCenterList;

	private List smsCenterSubList;

	private List repeatOrderList;

	private List testMenuList;

	private List topupList;

	private List priceMenuList;

	/**
	 * Scratch integer. It holds the parsed usage counter and is also reused for the arithmetic in
	 * the payment code derivation.
	 */
	private int counter;

	private int testLimitValue;

	/**
	 * Ticker text for the two-entry SMS center sub-list.
	 */
	private String smsCenterHint = "Pilih Nomor Sms Center untuk bertransaksi";

	private String tickerText = "Sinar Niaga http://www.sinarpulsa.example";

	/**
	 * Placed on most screens. Its handler calls destroyApp and then notifyDestroyed.
	 */
	private final Command exitCommand = new Command("Keluar", Command.EXIT, 1);

	private final Command selectMainCommand = new Command("Pilih", Command.OK, 1);

	private final Command selectSmsCenterCommand = new Command("Pilih",
			Command.OK, 1);

	private final Command selectTestCommand = new Command("Pilih", Command.OK, 1);

	private final Command confirmCommand = new Command("Konfirmasi", Command.OK, 1);

	private final Command fillPasswordCommand = new Command("IsiPass", Command.OK, 1);

	private final Command setPinCommand = new Command("Set PIN", Command.OK, 2);

	private final Command saveCommand = new Command("Simpan", Command.OK, 1);

	private final Command continueCommand = new Command("Lanjut", Command.OK, 1);

	private final Command selectTopupCommand = new Command("Pilih", Command.OK, 1);

	private final Command selectPriceCommand = new Command("Pilih", Command.OK, 1);

	private final Command okCommand = new Command("OK", Command.OK, 1);

	/**
	 * Each send command is a separate object even though many share the label "Kirim".
	 * commandAction compares commands with ==, so identical labels still reach their own branch.
	 * Putting one of these objects on a second form would route that form to the same branch.
	 */
	private final Command sendSimpatiCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendAsCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendIndosatJatengCommand = new Command("Kirim", Command.OK,
			1);

	private final Command sendIndosatNasionalCommand = new Command("Kirim", Command.OK,
			1);

	private final Command sendXlCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendThreeCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendFlexiCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendEsiaCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendSmartCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendStarOneCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendAxisCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendFrenCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendCeriaCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendHepiCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendParalelCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendSecondActivationCommand = new Command("Kirim", Command.OK,
			1);

	private final Command submitPaymentCommand = new Command("Kirim", Command.OK, 1);

	private final Command submitResellerCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendRegistrationCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendTransferDepositCommand = new Command("Kirim", Command.OK,
			1);

	private final Command sendCheckCommand = new Command("Kirim", Command.OK, 1);

	private final Command openRepeatOrderCommand = new Command("Kirim", Command.OK, 1);

	/**
	 * Accepted only on the repeat-order list.
	 */
	private final Command repeatOrderOkCommand = new Command("OK", Command.OK, 1);

	private final Command sendDepositConfirmCommand = new Command("Kirim", Command.OK,
			1);

	private final Command selectSmsCenterSubCommand = new Command("Simpan", Command.OK,
			1);

	private final Command sendBalanceCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendComplaintCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendNumberChangeCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendLookupCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendPriceCommand = new Command("Kirim", Command.OK, 1);

	private final Command sendRegisterAgentCommand = new Command("Kirim", Command.OK,
			1);

	private final Command sendChangePinCommand = new Command("Kirim", Command.OK, 1);

	private final Command backToPriceMenuCommand = new Command("Kembali", Command.BACK,
			1);

	/**
	 * Shared by almost every form and list. Its handler returns to the main or trial menu
	 * according to resellerKey, not to the screen that came before.
	 */
	private final Command backCommand = new Command("Kembali", Command.BACK, 1);

	/**
	 * Added to both menus and to the SMS center sub-list. It sets menuState so that a select on
	 * the SMS center list is handled.
	 */
	private final Command smsCenterCommand = new Command("SmsCenter", Command.OK, 2);

	private final Command fillPasswordAltCommand = new Command("Isi Pass", Command.OK, 1);

	private final Command passwordOkCommand = new Command("OK", Command.OK, 1);

	private final Command activationOkCommand = new Command("OK", Command.OK, 1);

	/**
	 * Text of the customer info form built in startApp.
	 */
	private String trialMessage = "Aplikasi ini hanya diperuntukan bagi Anda"
			+ " Customer dan Calon Customer www.sinarpulsa.example";

	/**
	 * Body of the expired screen that the continue handler shows once the trial counter reaches
	 * the limit.
	 */
	private String expiredMessage = "Masa Percobaan aplikasi SinarPulsa Anda telah habis."
			+ " Silakan transfer dana sebesar Rp.20.000,- plus Kode Unik ke"
			+ " Rekening di bawah ini\n\nBank Mandiri\n"
			+ "No. : 123.000.4567.890\na.n : Rahmat Wijaya\n\n\nBNI\n"
			+ "No. : 000.111.2222\na.n : Rahmat Wijaya\n"
			+ "Setelah Biaya tersebut Anda transfer,"
			+ " silakan Konfirmasi pada Menu Konfirmasi Aplikasi di aplikasi ini.\n"
			+ "Terima kasih atas kerja samanya.\n\n"
			+ "Rahmat Wijaya\nJl. Melati No.1\nDesa Sukamaju\n"
			+ "Kota Contoh 12345\nJawa Tengah\nHP. 0812 00000005\n"
			+ "Email. admin@sinarpulsa.example\n";

	/**
	 * Intro text placed at item 0 of both payment forms. Because it sits at index 0, the text
	 * fields occupy indexes 1 to 5.
	 */
	private String paymentInstructions = "Dengan mengisi Form di bawah ini saya telah benar-benar"
			+ " membayar aplikasi SinarPulsa sebesar Rp.20.000,- plus Kode Unik dan"
			+ " saya berhak untuk mendapatkan Password aplikasi SinarPulsa agar bisa"
			+ " mengaktifkan semua menu transaksi SMS www.sinarpulsa.example\n";

	/**
	 * Sets defaults that stay in place until startApp reads the record store; each missing record
	 * leaves its default untouched. Display.getDisplay needs this MIDlet instance, and the store
	 * is opened once for the whole run.
	 */
	public DeeCell() {

		previousNumber = "";
		resellerKey = "0";
		smsCenterNumber = "081200000001";
		resellerId = "1";
		testLimit = "10";
		password = "SDC345TRE7654";
		expectedPassword = "kjlhmvtr16235432tyrekjh";
		ownerNumber = "081200000005";
		pin = "";

		display = Display.getDisplay(this);
		openStore();

	}

	/**
	 * Loads stored state, builds every fixed screen and ends on the canvas. Because all of this
	 * sits in startApp, a resume after pauseApp rebuilds the screens and goes back to the canvas.
	 */
	public void startApp() {
		// On a fresh install record 3 does not exist, so the read fails, resellerId keeps the
		// constructor's literal and the block below is skipped. After a successful read,
		// resellerId is a new String object that the reference comparison never matches, so the
		// block then loads records 1 to 6.
		readResellerId();
		if (resellerId != "1") {
			readPassword();
			readResellerKey();
			readResellerId();
			readSmsNumber();
			readConfirmation();
			readTestLimit();
		}
		// Each image is loaded in its own try, so a missing resource only drops that icon.
		// List.append accepts a null image and shows the text alone.
		try {
			menuIcon = Image.createImage("/DeeCell1.png");
		} catch (Exception e) {
			menuIcon = null;
		}

		try {
			threeImage = Image.createImage("/3.png");
		} catch (Exception e) {
			threeImage = null;
		}
		try {
			asImage = Image.createImage("/As.png");
		} catch (Exception e) {
			asImage = null;
		}
		try {
			axisImage = Image.createImage("/Axis.png");
		} catch (Exception e) {
			axisImage = null;
		}
		try {
			ceriaImage = Image.createImage("/Ceria.png");
		} catch (Exception e) {
			ceriaImage = null;
		}
		try {
			esiaImage = Image.createImage("/Esia.png");
		} catch (Exception e) {
			esiaImage = null;
		}
		try {
			flexiImage = Image.createImage("/Flexi.png");
		} catch (Exception e) {
			flexiImage = null;
		}
		try {
			frenImage = Image.createImage("/Fren.png");
		} catch (Exception e) {
			frenImage = null;
		}
		try {
			hepiImage = Image.createImage("/Hepi.png");
		} catch (Exception e) {
			hepiImage = null;
		}
		try {
			im3Image = Image.createImage("/IM3.png");
		} catch (Exception e) {
			im3Image = null;
		}
		try {
			indosatImage = Image.createImage("/indosat.png");
		} catch (Exception e) {
			indosatImage = null;
		}

		try {
			simpatiImage = Image.createImage("/Simpati.png");
		} catch (Exception e) {
			simpatiImage = null;
		}
		try {
			smartImage = Image.createImage("/Smart.png");
		} catch (Exception e) {
			smartImage = null;
		}
		try {
			starOneImage = Image.createImage("/Starone.png");
		} catch (Exception e) {
			starOneImage = null;
		}
		try {
			xlImage = Image.createImage("/XL.png");
		} catch (Exception e) {
			xlImage = null;
		}

		// Item positions 0 to 10 are the case labels of the "list" branch in commandAction.
		// Inserting or reordering an item needs the same change there.
		mainList = new List("Pilih Menu", Choice.IMPLICIT);
		mainList.append(" Isi Pulsa ", menuIcon);
		mainList.append(" Cek Harga ", menuIcon);
		mainList.append(" Cek Saldo ", menuIcon);
		mainList.append(" Komplen Transaksi", menuIcon);
		mainList.append(" Ganti PIN", menuIcon);
		mainList.append(" Paralel HP", menuIcon);
		mainList.append(" Daftar Downline ", menuIcon);
		mainList.append(" Transfer Deposit ", menuIcon);
		mainList.append(" Konfirmasi Deposit ", menuIcon);
		mainList.append(" Pendaftaran ", menuIcon);
		mainList.append(" Info Customer ", menuIcon);

		ticker = new Ticker(tickerText);
		// Implicit lists report a selection as List.SELECT_COMMAND, and the explicit select
		// command here leads to the same branch.
		mainList.setTicker(ticker);
		mainList.addCommand(smsCenterCommand);
		mainList.addCommand(selectMainCommand);
		mainList.addCommand(setPinCommand);
		mainList.addCommand(exitCommand);
		mainList.setCommandListener(this);

		// Positions 0 to 3 are the case labels of the "SmsCenter" branch. Position 0 opens a
		// two-entry sub-list; the others store a number directly.
		smsCenterList = new List("Sms Center", Choice.IMPLICIT);
		smsCenterList.append("XL", xlImage);
		smsCenterList.append("AS", asImage);
		smsCenterList.append("IM3", im3Image);
		smsCenterList.append("THREE", threeImage);

		smsCenterList.addCommand(selectSmsCenterCommand);
		smsCenterList.addCommand(exitCommand);
		smsCenterList.setCommandListener(this);

		repeatOrderList = new List("Repeat Order ?", Choice.EXCLUSIVE);
		repeatOrderList.append(" Ya", null);
		repeatOrderList.append(" Tidak", null);

		repeatOrderList.addCommand(repeatOrderOkCommand);
		repeatOrderList.addCommand(backCommand);
		repeatOrderList.setCommandListener(this);

		// Trial menu. Its first eleven items match the main menu, followed by payment confirmation
		// at 11 and password entry at 12. Positions are the case labels of the "listtest" branch,
		// where most features show the customer info text instead of their form.
		testMenuList = new List("Pilih Menu", Choice.IMPLICIT);
		testMenuList.append(" Isi Pulsa ", menuIcon);
		testMenuList.append(" Cek Harga ", menuIcon);
		testMenuList.append(" Cek Saldo ", menuIcon);
		testMenuList.append(" Komplen Transaksi", menuIcon);
		testMenuList.append(" Ganti PIN", menuIcon);
		testMenuList.append(" Paralel HP", menuIcon);
		testMenuList.append(" Daftar Downline ", menuIcon);
		testMenuList.append(" Transfer Deposit ", menuIcon);
		testMenuList.append(" Konfirmasi Deposit ", menuIcon);
		testMenuList.append(" Pendaftaran ", menuIcon);
		testMenuList.append(" Info Customer ", menuIcon);
		testMenuList.append(" Konfirmasi Aplikasi", menuIcon);
		testMenuList.append(" Isi Password", menuIcon);

		// A second Ticker object. The field now points to it, and each list keeps the ticker it
		// was given.
		ticker = new Ticker(tickerText);
		testMenuList.setTicker(ticker);

		testMenuList.addCommand(smsCenterCommand);
		testMenuList.addCommand(selectTestCommand);
		testMenuList.addCommand(setPinCommand);
		testMenuList.addCommand(exitCommand);
		testMenuList.setCommandListener(this);

		// Eighteen entries whose positions 0 to 17 are the cases of the "listkode" branch. Each
		// case sets priceList and shows a PIN form.
		priceMenuList = new List("Pilih Produk", Choice.IMPLICIT);
		priceMenuList.append("Simpati Jateng", simpatiImage);
		priceMenuList.append("Simpati Kode R", simpatiImage);
		priceMenuList.append("Simpati Kode M", simpatiImage);
		priceMenuList.append("As Jateng", asImage);
		priceMenuList.append("As Kode R", asImage);
		priceMenuList.append("As Kode M", asImage);
		priceMenuList.append("Indosat Jateng", indosatImage);
		priceMenuList.append("Indosat Nasional", indosatImage);
		priceMenuList.append("XL", xlImage);
		priceMenuList.append("Three", threeImage);
		priceMenuList.append("Flexi", flexiImage);
		priceMenuList.append("Esia", esiaImage);
		priceMenuList.append("Smart", smartImage);
		priceMenuList.append("StarOne", starOneImage);
		priceMenuList.append("Axis", axisImage);
		priceMenuList.append("Fren", frenImage);
		priceMenuList.append("Ceria", ceriaImage);
		priceMenuList.append("Hepi", hepiImage);

		priceMenuList.addCommand(backCommand);
		priceMenuList.addCommand(selectPriceCommand);
		priceMenuList.setCommandListener(this);

		// Fourteen entries whose positions 0 to 13 are the cases of the "listIsi" branch. Each
		// case builds a voucher form that carries its own send command.
		topupList = new List("Isi Pulsa", Choice.IMPLICIT);
		topupList.append("Simpati", simpatiImage);
		topupList.append("Kartu As", asImage);
		topupList.append("Indosat Jateng", indosatImage);
		topupList.append("Indosat Nasional", indosatImage);
		topupList.append("XL", xlImage);
		topupList.append("Three", threeImage);
		topupList.append("Flexi", flexiImage);
		topupList.append("Esia", esiaImage);
		topupList.append("Smart", smartImage);
		topupList.append("StarOne", starOneImage);
		topupList.append("Axis", axisImage);
		topupList.append("Fren", frenImage);
		topupList.append("Ceria", ceriaImage);
		topupList.append("Hepi", hepiImage);

		topupList.addCommand(backCommand);
		topupList.addCommand(selectTopupCommand);
		topupList.setCommandListener(this);

		// Item order matters here. confirmCommand fetches items 1 to 5 by index and casts them to
		// TextField, so the StringItem must stay at 0 and the five text fields at 1 to 5, in this
		// order.
		paymentForm = new Form("Konfirmasi Pembayaran");

		StringItem item = new StringItem(null, null);
		item.setText(paymentInstructions);

		nameField = new TextField("Nama Pentransfer:", null, 20,
				TextField.ANY);
		bankField = new TextField("Bank tujuan: ", null, 8, TextField.ANY);
		amountField = new TextField("Jumlah: Rp. ", null, 5,
				TextField.NUMERIC);
		dateField = new TextField("Tanggal(hhbbtttt): ", null, 8,
				TextField.NUMERIC);
		timeField = new TextField("Waktu (hhmm):", null, 4, TextField.NUMERIC);
		paymentForm.append(item);
		paymentForm.append(nameField);
		paymentForm.append(bankField);
		paymentForm.append(amountField);
		paymentForm.append(dateField);
		paymentForm.append(timeField);
		paymentForm
				.append("\nTerima kasih Anda telah memasukkan data dengan benar");
		paymentForm.addCommand(submitPaymentCommand);
		paymentForm.addCommand(exitCommand);
		paymentForm.setCommandListener(this);

		customerInfoForm = new Form("Info Customer");

		StringItem item2 = new StringItem(null, null);
		item2.setText(trialMessage);

		customerInfoForm.append(item2);
		customerInfoForm.addCommand(backCommand);
		customerInfoForm.setCommandListener(this);

		infoAlert = new Alert(null);
		infoAlert
				.setString("Sebelum Melakukan konfirmasi Pembayaran sebaiknya "
						+ "Anda mencoba menu Cek Saldo atau Isi Pulsa "
						+ "Untuk memastikan HP Anda berfungsi dengan baik.\n \n"
						+ "Terima kasih ");
		infoAlert.setType(AlertType.INFO);
		infoAlert.setTimeout(Alert.FOREVER);

		// Shown from trial item 12 while record 1 still equals the constructor's default password,
		// which means the payment form has not stored a code yet. Alert.FOREVER keeps it up until
		// the user dismisses it.
		passwordAlert = new Alert(null);
		passwordAlert
				.setString("Sebelum mengisi Password Sebaiknya "
						+ "Anda Melakukan Pembayaran Terlebih dahulu.\n \n"
						+ "Terima kasih ");
		passwordAlert.setType(AlertType.INFO);
		passwordAlert.setTimeout(Alert.FOREVER);

		// Shown through setCurrent(Alert) without a next screen, so after three seconds the
		// display returns to the form that was current. This alert and the mismatch alert below
		// are built once and reused.
		emptyPinAlert = new Alert(null);
		emptyPinAlert.setString("PIN Anda Masih kosong\n" + "Silakan Ulangi");
		emptyPinAlert.setType(AlertType.INFO);
		emptyPinAlert.setTimeout(3000);

		pinMismatchAlert = new Alert(null);
		pinMismatchAlert.setString("PIN Baru Tidak Cocok\n" + "Silakan Ulangi");
		pinMismatchAlert.setType(AlertType.INFO);
		pinMismatchAlert.setTimeout(3000);

		// Reached from trial item 12 and from the expired screen's fill-password command. The
		// wrong-code alert also returns here.
		passwordForm = new Form("Isi Password");
		passwordField = new TextField("Password: ", null, 25, TextField.ANY);

		passwordForm.append(passwordField);

		passwordForm.addCommand(exitCommand);
		passwordForm.addCommand(passwordOkCommand);
		passwordForm.setCommandListener(this);

		// Shown after a successful activation. Its OK command leads to the full main list.
		noticeForm = new Form("Perhatian");

		noticeForm
				.append("Terima kasih atas kepercayaan Anda terhadap Produk kami.\n\n"
						+ "PASSWORD yang diberikan tidak berlaku lagi apabila:\n"
						+ "1. ReInstall Aplikasi.\n"
						+ "2. Ganti HP.\n\nTerima Kasih");

		noticeForm.addCommand(okCommand);
		noticeForm.setCommandListener(this);
		
		// The canvas receives this MIDlet, and its commands come back to commandAction like those
		// of every other screen.
		canvas = new LogoCanvas(this);
		canvas.addCommand(exitCommand);
		canvas.addCommand(continueCommand);
		canvas.setCommandListener(this);

		display.setCurrent(canvas);

	}

	/**
	 * Releases nothing; the record store stays open while paused.
	 */
	public void pauseApp() {
	}

	/**
	 * Releases nothing. The exit handler calls it and then calls notifyDestroyed.
	 */
	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Checks commands from top to bottom and runs the first matching branch. Implicit list
	 * selections are told apart only by menuState, so every path that shows an implicit list must
	 * set menuState to that list's tag first. Most send branches check the PIN, build payload and
	 * start a thread; run() then changes the screen when the send ends.
	 */
	public void commandAction(Command c, Displayable s) {

		if (c == exitCommand) {
			// notifyDestroyed does not call destroyApp, so the handler calls it directly.
			destroyApp(false);
			notifyDestroyed();
		} else if ((c == selectMainCommand || c == List.SELECT_COMMAND)
				&& menuState.equals("list")) {
			Form form;

			switch (mainList.getSelectedIndex()) {
			case 0:
				// Setting menuState before showing the list makes that list's select reach the
				// "listIsi" branch rather than this one.
				menuState = "listIsi";
				display.setCurrent(topupList);
				break;
			case 1:
				menuState = "listkode";
				display.setCurrent(priceMenuList);
				break;
			case 2:

				// The PIN field is prefilled from the in-memory pin, so once Set PIN has been used
				// the user can send straight away. maxSize 4 limits the entry to four digits.
				form = new Form("Cek Saldo");

				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendBalanceCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 3:

				form = new Form("Komplain Transaksi");

				// Prefilled with a template that the user edits. Up to 150 characters are sent
				// after "C." with no PIN check.
				complaintField = new TextField("Pesan:",
						"Kode... No... Tgl.... belum masuk harap di cek  thanks",
						150, TextField.ANY);

				form.append(complaintField);
				form.addCommand(backCommand);
				form.addCommand(sendComplaintCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 4:

				form = new Form("Ganti PIN");

				// The new PIN and its repeat start empty, while the old PIN is prefilled from pin.
				// The send handler requires the first two to match and the third to be non-empty.
				pinField = new TextField("PIN Baru:", null, 4,
						TextField.NUMERIC | TextField.PASSWORD);
				newPinRepeatField = new TextField("Ulangi PIN Baru:", null,
						4, TextField.NUMERIC | TextField.PASSWORD);
				oldPinField = new TextField("PIN Lama:", pin, 4,
						TextField.NUMERIC | TextField.PASSWORD);

				form.append(pinField);
				form.append(newPinRepeatField);
				form.append(oldPinField);
				form.addCommand(backCommand);
				form.addCommand(sendChangePinCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 5:

				form = new Form("Paralel HP");

				// Phone and PIN form. Its payload starts with "THP.".
				phoneField = new TextField("No Handphone:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendParalelCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 6:

				form = new Form("Daftar Downline");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				nameField = new TextField("Nama Downline: ", null, 20,
						TextField.ANY);
				// Price difference, limited to three digits. It becomes the third field of the
				// "REG." payload.
				differenceField = new TextField("Selisih Harga: ", null,
						3, TextField.NUMERIC);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(phoneField);
				form.append(nameField);
				form.append(differenceField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendRegistrationCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 7:

				form = new Form("Transfer Deposit");

				depositIdField = new TextField("ID Agen: ", null, 10,
						TextField.ANY);
				// Nominal amount, up to seven digits. It becomes the middle field of the
				// "TRANSFER." payload.
				nominalField = new TextField("Nominal: Rp.", null, 7,
						TextField.NUMERIC);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(depositIdField);
				form.append(nominalField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendTransferDepositCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 8:

				form = new Form("Konfirmasi Deposit");

				depositIdField = new TextField("ID Agen:", null, 20,
						TextField.ANY);
				nameField = new TextField("Pemilik rekening: ", null, 20,
						TextField.ANY);
				nominalField = new TextField("Nominal + Kode Unik: Rp.",
						null, 7, TextField.NUMERIC);
				bankField = new TextField("Bank Tujuan: ", null, 10,
						TextField.ANY);
				dateField = new TextField("Tanggal(hh/bb/tttt): ", null,
						10, TextField.ANY);
				// The time entry is stored in phoneField, so the deposit confirmation payload ends
				// with what is typed here.
				phoneField = new TextField("Waktu(jj:mm): ", null, 5,
						TextField.ANY);

				form.append(depositIdField);
				form.append(nameField);
				form.append(nominalField);
				form.append(bankField);
				form.append(dateField);
				form.append(phoneField);
				form.addCommand(backCommand);
				form.addCommand(sendDepositConfirmCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 9:

				form = new Form("Pendaftaran Agen");

				// Registration form. Its send handler checks that phone, name and address are not
				// empty, in that order.
				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				nameField = new TextField("Nama Toko:", null, 20,
						TextField.ANY);
				addressField = new TextField("Alamat:", null, 150,
						TextField.ANY);

				form.append(phoneField);
				form.append(nameField);
				form.append(addressField);
				form.addCommand(backCommand);
				form.addCommand(sendRegisterAgentCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 10:
				// Returns null when the bundled resource is missing, and the form then shows an
				// error item instead.
				depositInfo = readDepositInfoFile();

				if (depositInfo != null) {
					infoItem = new StringItem("", depositInfo);
				} else {
					infoItem = new StringItem("Error",
							"File InfoDeposit.txt Tidak Ditemukan");
				}

				form = new Form("Info Customer");
				form.append(infoItem);
				form.addCommand(backCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			}

		} else if ((c == selectTestCommand || c == List.SELECT_COMMAND)
				&& menuState.equals("listtest")) {
			Form form;
			switch (testMenuList.getSelectedIndex()) {
			case 0: {
				// From the trial menu each top-up counts as one use: record 3 is read, incremented
				// and written back. Example: stored "4" becomes 5 and is stored as "5". The
				// continue handler and run() compare this value with the limit.
				readResellerId();
				// deleteRecordStore throws while this MIDlet still has the store open, so the
				// store is closed first.
				closeStore();

				counterText = resellerId;
				counter = Integer.parseInt(counterText);
				counter = ++counter;
				counterText = String.valueOf(counter);

				deleteStore();
				openStore();
				// Only five records are written, so the trial limit is not stored again. Later
				// readTestLimit calls then fail, log the error and keep the in-memory testLimit.
				addRecord(password);
				addRecord(resellerKey);
				addRecord(counterText);
				addRecord(smsCenterNumber);
				addRecord(ownerNumber);
				menuState = "listIsi";
				display.setCurrent(topupList);
			}
				break;
			// Trial items 1 and 3 to 8 show the bundled customer text in place of the feature.
			case 1:
				showCustomerInfo();
				break;
			case 2:

				form = new Form("Cek Saldo");

				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendBalanceCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 3:
				showCustomerInfo();
				break;
			case 4:
				showCustomerInfo();
				break;
			case 5:
				showCustomerInfo();
				break;
			case 6:
				showCustomerInfo();
				break;
			case 7:
				showCustomerInfo();
				break;
			case 8:
				showCustomerInfo();
				break;
			case 9: {
				form = new Form("Pendaftaran Agen");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				nameField = new TextField("Nama Toko:", null, 20,
						TextField.ANY);
				addressField = new TextField("Alamat:", null, 150,
						TextField.ANY);

				form.append(phoneField);
				form.append(nameField);
				form.append(addressField);
				form.addCommand(backCommand);
				form.addCommand(sendRegisterAgentCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
			}
				break;
			case 10:
				depositInfo = readDepositInfoFile();

				if (depositInfo != null) {
					infoItem = new StringItem("", depositInfo);
				} else {
					infoItem = new StringItem("Error",
							"File InfoDeposit.txt Tidak Ditemukan");
				}

				form = new Form("Info Costumer");
				form.append(infoItem);
				form.addCommand(backCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 11: {

				// Builds a second payment form with Back instead of Exit. It reassigns the shared
				// field references, so submitPaymentCommand reads this form's entries.
				form = new Form("Konfirmasi Pembayaran");

				StringItem item = new StringItem(null, null);
				item.setText(paymentInstructions);

				nameField = new TextField("Nama Pentransfer:", null, 20,
						TextField.ANY);
				bankField = new TextField("Bank tujuan: ", null, 8,
						TextField.ANY);
				amountField = new TextField("Jumlah: Rp. ", null, 5,
						TextField.NUMERIC);
				dateField = new TextField("Tanggal(hhbbtttt): ", null, 8,
						TextField.NUMERIC);
				timeField = new TextField("Waktu(hhmm): ", null, 4,
						TextField.NUMERIC);
				form.append(item);
				form.append(nameField);
				form.append(bankField);
				form.append(amountField);
				form.append(dateField);
				form.append(timeField);
				form
						.append("\nTerima kasih Anda telah memasukkan data dengan benar");
				form.addCommand(submitPaymentCommand);
				form.addCommand(backCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
			}
				break;
			case 12:
				// Record 1 is reloaded first. If it still equals the constructor default, no
				// payment code exists yet, and the alert is shown instead of the password form.
				readPassword();
				if (password.equals("SDC345TRE7654")) {
					display.setCurrent(passwordAlert);
				} else {
					display.setCurrent(passwordForm);
				}
				break;
			}

		} else if ((c == selectPriceCommand || c == List.SELECT_COMMAND)
				&& menuState.equals("listkode")) {
			Form form;
			switch (priceMenuList.getSelectedIndex()) {
			case 0:
				// Each price entry only sets priceList and the form title; all of them share the
				// same PIN field and send command. Example: entry 0 with PIN 1234 sends
				// "HARGA.SJ5,SJ10,SJ20,SJ50,SJ100,SJ150.1234".
				priceList = "SJ5,SJ10,SJ20,SJ50,SJ100,SJ150";
				form = new Form("Harga Simpati Jateng");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 1:
				priceList = "SR5,SR10,SR20,SR50,SR100,SR150";
				form = new Form("Harga Simpati Kode R");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 2:
				priceList = "SM5,SM10,SM20,SM50,SM100,SM150";
				form = new Form("Harga Simpati Kode M");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 3:
				priceList = "ASJ5,ASJ10,ASJ15,ASJ25,ASJ50,ASJ100";
				form = new Form("Harga AS Jateng");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 4:
				priceList = "ASR5,ASR10,ASR15,ASR25,ASR50,ASR100";
				form = new Form("Harga AS Kode R");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 5:
				priceList = "ASM5,ASM10,ASM15,ASM25,ASM50,ASM100";
				form = new Form("Harga AS Kode M");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 6:
				priceList = "M5,M10,M20,M25,M50,M100,M5G,M5S,M10S,M25S";
				form = new Form("Harga Indosat Jateng");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 7:
				priceList = "IM5R,IM10,IM20,IM25,IM50,IM100,IM5G,IM5S,IM10S,IM25S";
				form = new Form("Harga Indosat Nasional");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 8:
				priceList = "BXTRA10,BXTRA50,BXTRA100,B5,B10,B25,B50,B100";
				form = new Form("Cek Harga XL");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 9:
				priceList = "T1,T2,T3,T4,T5,T10,T20,T30,T50,T100";
				form = new Form("Cek Harga Three");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 10:
				priceList = "FL5,FL10,FL20,FL50,FL100,FL150";
				form = new Form("Cek Harga Flexi");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 11:
				priceList = "ES1,ES2,ES4,ES5,ES10,ES20,ES25,ES50,ES100";
				form = new Form("Cek Harga Esia");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 12:
				priceList = "IS5,IS10,IS20,IS50,IS100";
				form = new Form("Cek Harga Smart");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 13:
				priceList = "ST5,ST10,ST25,ST50,ST100";
				form = new Form("Cek Harga StarOne");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 14:
				priceList = "AX5,AX10,AX25,AX50,AX100";
				form = new Form("Cek Harga Axis");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 15:
				priceList = "FR10,FR25,FR50,FR100";
				form = new Form("Cek Harga Fren");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 16:
				priceList = "C5,C10,C20,C25,C50,C100";
				form = new Form("Cek Harga Ceria");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			case 17:
				priceList = "FR10,FR25,FR50,FR100";
				form = new Form("Cek Harga Hepi");
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendPriceCommand);
				form.setCommandListener(this);
				display.setCurrent(form);
				break;
			}

		} else if (c == setPinCommand) {
			Form form = new Form("Setting PIN");
			// This PIN field allows six digits, while every transaction form limits PIN entry to
			// four.
			pinField = new TextField("PIN:", pin, 6, TextField.NUMERIC
					| TextField.PASSWORD);
			form.append("Untuk keamanan PIN, penyimpanan PIN hanya temporary/sementara selama aplikasi berjalan.");
			form.append(pinField);
			form.addCommand(backCommand);
			form.addCommand(saveCommand);
			form.setCommandListener(this);
			display.setCurrent(form);

		} else if (c == saveCommand) {
			// saveCommand appears only on the Set PIN form, so pinField here is that form's field.
			// Nothing is written to the store.
			pin = pinField.getString();

			Alert savedAlert = new Alert(null);
			savedAlert.setString(" No PIN telah disimpan ");
			savedAlert.setType(AlertType.INFO);
			savedAlert.setTimeout(3000);

			// Activated installs return to the full menu and all others to the trial menu, with
			// menuState set to match.
			if (!resellerKey.equals("1")) {
				menuState = "listtest";
				display.setCurrent(savedAlert, testMenuList);
			} else {
				menuState = "list";
				display.setCurrent(savedAlert, mainList);
			}

		} else if (c == okCommand) {
			// okCommand sits only on the notice shown after activation, so the full menu follows.
			menuState = "list";
			display.setCurrent(mainList);

		} else if ((c == selectTopupCommand || c == List.SELECT_COMMAND)
				&& menuState.equals("listIsi")) {
			Form form;

			switch (topupList.getSelectedIndex()) {
			case 0:

				// Voucher order here is the index order used by the matching send handler: 0 to 5
				// form the first group, 6 to 11 the second and 12 to 17 the third.
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Jateng 5rb", null);
				voucherChoice.append("Jateng 10rb", null);
				voucherChoice.append("Jateng 20rb", null);
				voucherChoice.append("Jateng 50rb", null);
				voucherChoice.append("Jateng 100rb", null);
				voucherChoice.append("Jateng 150rb", null);
				voucherChoice.append("Kode R 5rb", null);
				voucherChoice.append("Kode R 10rb", null);
				voucherChoice.append("Kode R 20rb", null);
				voucherChoice.append("Kode R 50rb", null);
				voucherChoice.append("Kode R 100rb", null);
				voucherChoice.append("Kode R 150rb", null);
				voucherChoice.append("Kode M 5rb", null);
				voucherChoice.append("Kode M 10rb", null);
				voucherChoice.append("Kode M 20rb", null);
				voucherChoice.append("Kode M 50rb", null);
				voucherChoice.append("Kode M 100rb", null);
				voucherChoice.append("Kode M 150rb", null);

				form = new Form("Isi Pulsa Simpati");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendSimpatiCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 1:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Jateng 5rb", null);
				voucherChoice.append("Jateng 10rb", null);
				voucherChoice.append("Jateng 15rb", null);
				voucherChoice.append("Jateng 25rb", null);
				voucherChoice.append("Jateng 50rb", null);
				voucherChoice.append("Jateng 100rb", null);
				voucherChoice.append("Kode R 5rb", null);
				voucherChoice.append("Kode R 10rb", null);
				voucherChoice.append("Kode R 15rb", null);
				voucherChoice.append("Kode R 25rb", null);
				voucherChoice.append("Kode R 50rb", null);
				voucherChoice.append("Kode R 100rb", null);
				voucherChoice.append("Kode M 5rb", null);
				voucherChoice.append("Kode M 10rb", null);
				voucherChoice.append("Kode M 15rb", null);
				voucherChoice.append("Kode M 25rb", null);
				voucherChoice.append("Kode M 50rb", null);
				voucherChoice.append("Kode M 100rb", null);

				form = new Form("Isi Pulsa As");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendAsCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 2:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				// Regular vouchers sit at indexes 0 to 5, then three SMS vouchers and one GPRS
				// voucher at 6 to 9. The send handler maps those last four to codes ending in S,
				// S, S and G.
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);
				voucherChoice.append("SMS 5rb", null);
				voucherChoice.append("SMS 10rb", null);
				voucherChoice.append("SMS 25rb", null);
				voucherChoice.append("GPRS 5rb", null);

				form = new Form("Indosat Jateng");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendIndosatJatengCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 3:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);
				voucherChoice.append("SMS 5rb", null);
				voucherChoice.append("SMS 10rb", null);
				voucherChoice.append("SMS 25rb", null);
				voucherChoice.append("GPRS 5rb", null);

				form = new Form("Indosat Nasional");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendIndosatNasionalCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 4:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				// Regular vouchers sit at 0 to 4 and Xtra vouchers at 5 to 7, which is the order
				// the send handler expects.
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);
				voucherChoice.append("Xtra 10rb", null);
				voucherChoice.append("Xtra 50rb", null);
				voucherChoice.append("Xtra 100rb", null);

				form = new Form("Isi Pulsa XL");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendXlCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 5:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 1rb", null);
				voucherChoice.append("Reguler 2rb", null);
				voucherChoice.append("Reguler 3rb", null);
				voucherChoice.append("Reguler 4rb", null);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 30rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Three");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendThreeCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 6:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);
				voucherChoice.append("Reguler 150rb", null);

				form = new Form("Isi Pulsa Flexi");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendFlexiCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 7:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 1rb", null);
				voucherChoice.append("Reguler 2rb", null);
				voucherChoice.append("Reguler 4rb", null);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Esia");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendEsiaCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 8:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Smart");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendSmartCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 9:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa StarOne");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendStarOneCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 10:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Axis");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendAxisCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 11:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Fren");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendFrenCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 12:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 5rb", null);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 20rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Ceria");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendCeriaCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			case 13:
				voucherChoice = new ChoiceGroup("Pilih Voucher:",
						Choice.POPUP);
				voucherChoice.append("Reguler 10rb", null);
				voucherChoice.append("Reguler 25rb", null);
				voucherChoice.append("Reguler 50rb", null);
				voucherChoice.append("Reguler 100rb", null);

				form = new Form("Isi Pulsa Hepi");

				phoneField = new TextField("No HP:", null, 16,
						TextField.PHONENUMBER);
				pinField = new TextField("PIN:", pin, 4, TextField.NUMERIC
						| TextField.PASSWORD);

				form.append(voucherChoice);
				form.append(phoneField);
				form.append(pinField);
				form.addCommand(backCommand);
				form.addCommand(sendHepiCommand);
				form.setCommandListener(this);

				display.setCurrent(form);
				break;
			}

		} else if (c == openRepeatOrderCommand) {
			display.setCurrent(repeatOrderList);
		} else if (c == repeatOrderOkCommand) {
			switch (repeatOrderList.getSelectedIndex()) {
			case 0:

				if (pinField.getString().equals("")) {
					display.setCurrent(emptyPinAlert);

				} else {
					payload = "I." + ((TextField) null).getString() + "."
							+ phoneField.getString() + "."
							+ pinField.getString() + ".RO";

					sendThread = new Thread(this);
					sendThread.start();
				}
				break;
			case 1:
				menuState = "list";
				display.setCurrent(mainList);

			}
		} else if ((c == selectSmsCenterCommand || c == List.SELECT_COMMAND)
				&& menuState.equals("SmsCenter")) {
			// Indexes follow the four entries of smsCenterList. Each direct choice writes the
			// store through saveRecords, then alerts and returns to a menu.
			switch (smsCenterList.getSelectedIndex()) {
			case 0:

				// The sub-list is rebuilt on every visit. Its SMS center command leads back to the
				// main SMS center list.
				smsCenterSubList = new List("SMS Center XL", Choice.EXCLUSIVE);
				smsCenterSubList.append(" XL1", null);
				smsCenterSubList.append(" XL2", null);

				ticker = new Ticker(smsCenterHint);
				smsCenterSubList.setTicker(ticker);
				smsCenterSubList.addCommand(selectSmsCenterSubCommand);
				smsCenterSubList.addCommand(smsCenterCommand);
				smsCenterSubList.setCommandListener(this);

				display.setCurrent(smsCenterSubList);
				break;

			case 1:
				smsCenterNumber = "081200000002";
				// saveRecords also writes "2" as record 3. After the first choice, continue
				// therefore no longer treats the install as a first run.
				saveRecords();
				showSmsCenterAlert();
				break;
			case 2:
				smsCenterNumber = "081200000003";
				saveRecords();
				showSmsCenterAlert();
				break;
			case 3:
				smsCenterNumber = "081200000004";
				saveRecords();
				showSmsCenterAlert();
				break;
			case 4:
				smsCenterNumber = "081200000005";
				saveRecords();
				showSmsCenterAlert();
			}

		} else if (c == selectSmsCenterSubCommand) {
			// The sub-list is EXCLUSIVE, so the selection is read only when its save command
			// fires.
			switch (smsCenterSubList.getSelectedIndex()) {
			case 0:
				smsCenterNumber = "081200000001";
				saveRecords();
				showSmsCenterAlert();
				break;
			case 1:
				smsCenterNumber = "081200000006";
				saveRecords();
				showSmsCenterAlert();
			}

		} else if (c == sendSimpatiCommand) {
			// An empty PIN shows the alert and returns to this form; nothing is sent.
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {

				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "SJ5";
					break;
				case 1:
					productCode = "SJ10";
					break;
				case 2:
					productCode = "SJ20";
					break;
				case 3:
					productCode = "SJ50";
					break;
				case 4:
					productCode = "SJ100";
					break;
				case 5:
					productCode = "SJ150";
					break;
				case 6:
					productCode = "SR5";
					break;
				case 7:
					productCode = "SR10";
					break;
				case 8:
					productCode = "SR20";
					break;
				case 9:
					productCode = "SR50";
					break;
				case 10:
					productCode = "SR100";
					break;
				case 11:
					productCode = "SR150";
					break;
				case 12:
					productCode = "SM5";
					break;
				case 13:
					productCode = "SM10";
					break;
				case 14:
					productCode = "SM20";
					break;
				case 15:
					productCode = "SM50";
					break;
				case 16:
					productCode = "SM100";
					break;
				case 17:
					productCode = "SM150";
					break;
				}

				// Example: voucher index 7, phone 555123 and PIN 1234 give "SR10.555123;1234". In
				// every top-up payload a semicolon, not a dot, separates the number from the PIN.
				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendAsCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "ASJ5";
					break;
				case 1:
					productCode = "ASJ10";
					break;
				case 2:
					productCode = "ASJ15";
					break;
				case 3:
					productCode = "ASJ25";
					break;
				case 4:
					productCode = "ASJ50";
					break;
				case 5:
					productCode = "ASJ100";
					break;
				case 6:
					productCode = "ASR5";
					break;
				case 7:
					productCode = "ASR10";
					break;
				case 8:
					productCode = "ASR15";
					break;
				case 9:
					productCode = "ASR25";
					break;
				case 10:
					productCode = "ASR50";
					break;
				case 11:
					productCode = "ASR100";
					break;
				case 12:
					productCode = "ASM5";
					break;
				case 13:
					productCode = "ASM10";
					break;
				case 14:
					productCode = "ASM15";
					break;
				case 15:
					productCode = "ASM25";
					break;
				case 16:
					productCode = "ASM50";
					break;
				case 17:
					productCode = "ASM100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendIndosatJatengCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Indexes 6 to 9 are the three SMS vouchers and the GPRS voucher, in the order the
				// form lists them.
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "M5";
					break;
				case 1:
					productCode = "M10";
					break;
				case 2:
					productCode = "M20";
					break;
				case 3:
					productCode = "M25";
					break;
				case 4:
					productCode = "M50";
					break;
				case 5:
					productCode = "M100";
					break;
				case 6:
					productCode = "M5S";
					break;
				case 7:
					productCode = "M10S";
					break;
				case 8:
					productCode = "M25S";
					break;
				case 9:
					productCode = "M5G";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendIndosatNasionalCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "IM5R";
					break;
				case 1:
					productCode = "IM10";
					break;
				case 2:
					productCode = "IM20";
					break;
				case 3:
					productCode = "IM25";
					break;
				case 4:
					productCode = "IM50";
					break;
				case 5:
					productCode = "IM100";
					break;
				case 6:
					productCode = "IM5S";
					break;
				case 7:
					productCode = "IM10S";
					break;
				case 8:
					productCode = "IM25S";
					break;
				case 9:
					productCode = "IM5G";
					break;
				}

				payload = productCode + "." + phoneField.getString()+ ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendXlCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Regular codes take indexes 0 to 4 and Xtra codes 5 to 7, matching the form.
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "B5";
					break;
				case 1:
					productCode = "B10";
					break;
				case 2:
					productCode = "B25";
					break;
				case 3:
					productCode = "B50";
					break;
				case 4:
					productCode = "B100";
					break;
				case 5:
					productCode = "BXTRA10";
					break;
				case 6:
					productCode = "BXTRA50";
					break;
				case 7:
					productCode = "BXTRA100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendThreeCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Ten indexes map to ten codes, in the same order as the ten regular vouchers in
				// the form.
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "T1";
					break;
				case 1:
					productCode = "T2";
					break;
				case 2:
					productCode = "T3";
					break;
				case 3:
					productCode = "T4";
					break;
				case 4:
					productCode = "T5";
					break;
				case 5:
					productCode = "T10";
					break;
				case 6:
					productCode = "T20";
					break;
				case 7:
					productCode = "T30";
					break;
				case 8:
					productCode = "T50";
					break;
				case 9:
					productCode = "T100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendFlexiCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "FL5";
					break;
				case 1:
					productCode = "FL10";
					break;
				case 2:
					productCode = "FL20";
					break;
				case 3:
					productCode = "FL50";
					break;
				case 4:
					productCode = "FL100";
					break;
				case 5:
					productCode = "FL150";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendEsiaCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "ES1";
					break;
				case 1:
					productCode = "ES2";
					break;
				case 2:
					productCode = "ES4";
					break;
				case 3:
					productCode = "ES5";
					break;
				case 4:
					productCode = "ES10";
					break;
				case 5:
					productCode = "ES20";
					break;
				case 6:
					productCode = "ES25";
					break;
				case 7:
					productCode = "ES50";
					break;
				case 8:
					productCode = "ES100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendSmartCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "IS5";
					break;
				case 1:
					productCode = "IS10";
					break;
				case 2:
					productCode = "IS20";
					break;
				case 3:
					productCode = "IS50";
					break;
				case 4:
					productCode = "IS100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}
		} else if (c == sendStarOneCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "ST5";
					break;
				case 1:
					productCode = "ST10";
					break;
				case 2:
					productCode = "ST25";
					break;
				case 3:
					productCode = "ST50";
					break;
				case 4:
					productCode = "ST100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendAxisCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "AX5";
					break;
				case 1:
					productCode = "AX10";
					break;
				case 2:
					productCode = "AX25";
					break;
				case 3:
					productCode = "AX50";
					break;
				case 4:
					productCode = "AX100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}
		} else if (c == sendFrenCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "FR10";
					break;
				case 1:
					productCode = "FR25";
					break;
				case 2:
					productCode = "FR50";
					break;
				case 3:
					productCode = "FR100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}
		} else if (c == sendCeriaCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "C5";
					break;
				case 1:
					productCode = "C10";
					break;
				case 2:
					productCode = "C20";
					break;
				case 3:
					productCode = "C25";
					break;
				case 4:
					productCode = "C50";
					break;
				case 5:
					productCode = "C100";
					break;
				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendHepiCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				switch (voucherChoice.getSelectedIndex()) {
				case 0:
					productCode = "FR10";
					break;
				case 1:
					productCode = "FR25";
					break;
				case 2:
					productCode = "FR50";
					break;
				case 3:
					productCode = "FR100";
					break;

				}

				payload = productCode + "." + phoneField.getString() + ";"
						+ pinField.getString();
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == continueCommand) {
			// The flag decides first: activated installs go straight to the full menu. Otherwise a
			// counter still at its default "1" sends the user to choose an SMS center, and every
			// other value shows the trial menu and checks the limit.
			if (resellerKey.equals("1")) {
				menuState = "list";
				display.setCurrent(mainList);
			} else {
				if (resellerId.equals("1")) {
					menuState = "SmsCenter";
					display.setCurrent(smsCenterList);
				} else {
					menuState = "listtest";
					display.setCurrent(testMenuList);

					// The counter is reread here because the trial menu may have changed it during
					// this run.
					readResellerId();
					readTestLimit();
					counterText = resellerId;
					counter = Integer.parseInt(counterText);
					testLimitValue = Integer.parseInt(testLimit);

					// Example: counter 10 and limit "10" show the expired form over the trial
					// menu. That form offers only exit, payment confirmation and password entry,
					// so trial features stay blocked until one of them is used.
					if (counter >= testLimitValue) {
						confirmForm = new Form("Info Customer");

						StringItem item = new StringItem(null, null);
						item.setText(expiredMessage);

						confirmForm.append(item);
						confirmForm.addCommand(exitCommand);
						confirmForm.addCommand(confirmCommand);
						confirmForm.addCommand(fillPasswordCommand);
						confirmForm.setCommandListener(this);
						display.setCurrent(confirmForm);
					}

				}
			}
		} else if (c == backCommand) {
			// Returns to a menu chosen by the flag, whatever screen the command came from.
			if (resellerKey.equals("1")) {
				menuState = "list";
				display.setCurrent(mainList);
			} else {
				menuState = "listtest";
				display.setCurrent(testMenuList);

			}
		} else if (c == smsCenterCommand) {
			menuState = "SmsCenter";
			display.setCurrent(smsCenterList);
		} else if (c == fillPasswordCommand) {

			display.setCurrent(passwordForm);

		} else if (c == confirmCommand) {
			// Fields are re-fetched from the startup payment form by position, because other forms
			// may have reassigned the shared references. submitPaymentCommand then reads this
			// form.
			nameField = (TextField) paymentForm.get(1);
			bankField = (TextField) paymentForm.get(2);
			amountField = (TextField) paymentForm.get(3);
			dateField = (TextField) paymentForm.get(4);
			timeField = (TextField) paymentForm.get(5);
			display.setCurrent(paymentForm);

		} else if (c == backToPriceMenuCommand) {
			menuState = "listkode";
			display.setCurrent(priceMenuList);
		} else if (c == fillPasswordAltCommand) {
			display.setCurrent(passwordForm);
		} else if (c == passwordOkCommand) {
			// Input is checked first against expectedPassword, which only confirms and shows the
			// main list. A match with password, the record 1 value last read, activates the
			// install. Anything else shows an alert and returns to this form.
			String enteredPassword = passwordField.getString();

			if (enteredPassword.equals(expectedPassword)) {
				correctAlert = new Alert(null);

				correctAlert.setString("Kode Anda Benar\n");
				correctAlert.setType(AlertType.INFO);
				correctAlert.setTimeout(3000);

				display.setCurrent(correctAlert, mainList);

			} else {
				// After the payment flow, password holds the code derived from the payment
				// details, so typing that code back here reaches activateApp.
				if (enteredPassword.equals(password)) {

					activateApp();

				} else {

					wrongAlert = new Alert(null);

					wrongAlert.setString("Kode Anda Salah \n"
							+ "Silakan Ulangi Lagi " + "\r\n");
					wrongAlert.setType(AlertType.INFO);
					wrongAlert.setTimeout(3000);

					display.setCurrent(wrongAlert, passwordForm);

				}
			}

		} else if (c == activationOkCommand) {

			readResellerId();

			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				if (resellerId.equals("10")) {
					confirmForm = new Form("Info Customer");

					StringItem item = new StringItem(null, null);
					item.setText(expiredMessage);

					confirmForm.append(item);
					confirmForm.addCommand(exitCommand);
					confirmForm.setCommandListener(this);
					display.setCurrent(confirmForm);
				} else {
					closeStore();

					payload = "S." + pinField.getString();
					pinField.getString();

					if (resellerId.equals("1")) {
						activationCode = "S795GFX497TR541";
					} else if (resellerId.equals("2")) {
						activationCode = "S3657TZX7954492";
					} else if (resellerId.equals("3")) {
						activationCode = "S429CVB8965WQT3";
					} else if (resellerId.equals("4")) {
						activationCode = "S734ZXC9675MNB4";
					} else if (resellerId.equals("5")) {
						activationCode = "S219YUT987FGH65";
					} else if (resellerId.equals("6")) {
						activationCode = "S638GHJ8762BNM6";
					} else if (resellerId.equals("7")) {
						activationCode = "S834ASD6543VBN7";
					} else if (resellerId.equals("8")) {
						activationCode = "S429HJK8976JKL8";
					} else if (resellerId.equals("9")) {
						activationCode = "S795GFX497TR541";
					}

					counterText = resellerId;

					counter = Integer.parseInt(counterText);
					counter = ++counter;
					counterText = String.valueOf(counter);

					deleteStore();
					openStore();
					addRecord(password);
					addRecord("0");
					addRecord(counterText);
					addRecord(smsCenterNumber);
					addRecord(ownerNumber);

					sendThread = new Thread(this);
					sendThread.start();

				}
			}
		} else if (c == submitResellerCommand) {
			if (nameField.getString().equals("")) {
				Alert nameAlert;
				nameAlert = new Alert(null);

				nameAlert.setString("Nama Belum diisi\n" + "Silakan Ulangi");
				nameAlert.setType(AlertType.INFO);
				nameAlert.setTimeout(3000);

				display.setCurrent(nameAlert);
			} else if (addressField.getString().equals("")) {
				Alert nameAlert;
				nameAlert = new Alert(null);

				nameAlert.setString("Alamat Belum diisi\n" + "Silakan Ulangi");
				nameAlert.setType(AlertType.INFO);
				nameAlert.setTimeout(3000);

				display.setCurrent(nameAlert);
			} else if (((TextField) null).getString().equals("")) {
				Alert nameAlert;
				nameAlert = new Alert(null);

				nameAlert.setString("Alamat Belum diisi\n" + "Silakan Ulangi");
				nameAlert.setType(AlertType.INFO);
				nameAlert.setTimeout(3000);

				display.setCurrent(nameAlert);
			} else {
				previousNumber = smsCenterNumber;
				smsCenterNumber = " ";

				payload = "Reseller sinarpulsa.example, Nama " + nameField.getString()
						+ " Alamat " + addressField.getString() + " Kota "
						+ ((TextField) null).getString() + ", ID Reseler Anda :"
						+ nameField.getString() + "19";

				sendThread = new Thread(this);
				sendThread.start();
			}
		} else if (c == submitPaymentCommand) {

			// Fields are checked in form order. The first empty one gets a three-second alert and
			// the display returns to the form.
			if (nameField.getString().equals("")) {
				Alert nameAlert;
				nameAlert = new Alert(null);

				nameAlert.setString("Nama Belum diisi\n" + "Silakan Ulangi");
				nameAlert.setType(AlertType.INFO);
				nameAlert.setTimeout(3000);

				display.setCurrent(nameAlert);
			} else if (bankField.getString().equals("")) {
				Alert bankAlert;
				bankAlert = new Alert(null);

				bankAlert.setString("Bank Belum diisi\n" + "Silakan Ulangi");
				bankAlert.setType(AlertType.INFO);
				bankAlert.setTimeout(3000);

				display.setCurrent(bankAlert);
			} else if (amountField.getString().equals("")) {
				Alert amountAlert;
				amountAlert = new Alert(null);

				amountAlert.setString("Jumlah Uang Belum diisi\n"
						+ "Silakan Ulangi");
				amountAlert.setType(AlertType.INFO);
				amountAlert.setTimeout(3000);

				display.setCurrent(amountAlert);
			} else if (dateField.getString().equals("")) {
				Alert dateAlert;
				dateAlert = new Alert(null);

				dateAlert.setString("Tanggal Belum diisi\n" + "Silakan Ulangi");
				dateAlert.setType(AlertType.INFO);
				dateAlert.setTimeout(3000);

				display.setCurrent(dateAlert);
			}

			else if (timeField.getString().equals("")) {
				Alert timeAlert;
				timeAlert = new Alert(null);

				timeAlert.setString("Waktu Belum diisi\n" + "Silakan Ulangi");
				timeAlert.setType(AlertType.INFO);
				timeAlert.setTimeout(3000);

				display.setCurrent(timeAlert);
			} else {

				// Stored state is loaded before the store is closed, because it is written back
				// unchanged apart from record 1.
				readResellerId();
				readResellerKey();
				readSmsNumber();
				readConfirmation();

				closeStore();

				// The new password is derived from the payment details
				nameCodeStart = nameField.getString();
				// Derivation example: name "budi", bank "abcd", amount "20123", date starting
				// "07", time "0930". Upper-cased, the name gives "BU" from characters 0 to 1 and
				// "DI" from 2 to 3. The name needs at least four characters, the bank three and
				// the time four; shorter input makes substring throw.
				nameCodeStart = nameCodeStart.toUpperCase();
				nameCodeStart = nameCodeStart.substring(0, 2);
				nameCodeEnd = nameField.getString();
				nameCodeEnd = nameCodeEnd.toUpperCase();
				nameCodeEnd = nameCodeEnd.substring(2, 4);
				// Characters 1 to 2 of the upper-cased bank: "ABCD" gives "BC". Characters 0 to 1
				// give bankCodeStart "AB".
				bankCodeEnd = bankField.getString();
				bankCodeEnd = bankCodeEnd.toUpperCase();
				bankCodeEnd = bankCodeEnd.substring(1, 3);

				bankCodeStart = bankField.getString();
				bankCodeStart = bankCodeStart.toUpperCase();
				bankCodeStart = bankCodeStart.substring(0, 2);

				// Characters 2 to 3 of the time go into hourCode and character 1 into minuteCode:
				// "0930" gives "30" and "9".
				hourCode = timeField.getString();
				hourCode = hourCode.substring(2, 4);

				minuteCode = timeField.getString();
				minuteCode = minuteCode.substring(1, 2);

				amountCode = amountField.getString();
				// 20123 plus 586 is 20709, and characters 2 to 4 give "709". The sum needs at
				// least five digits, so any amount below 9414 makes substring throw.
				counter = Integer.parseInt(amountCode);
				counter = counter + 586;
				amountCode = String.valueOf(counter);
				amountCode = amountCode.substring(2, 5);

				dateCode = dateField.getString();
				// The first two date characters follow hourCode: "30" + "07" is "3007", and 3007
				// plus 1965 gives "4972".
				dateCode = dateCode.substring(0, 2);
				dateValue = hourCode + dateCode;
				counter = Integer.parseInt(dateValue);
				counter = counter + 1965;
				dateValue = String.valueOf(counter);

				// The example gives "AB" + "DI" + "709" + "9" + "BU" + "BC" + "4972" =
				// "ABDI7099BUBC4972". Spaces and dots typed in the name or bank then become Z and
				// X.
				activationCode = bankCodeStart + nameCodeEnd + amountCode
						+ minuteCode + nameCodeStart + bankCodeEnd + dateValue;
				activationCode = activationCode.replace(' ', 'Z');
				activationCode = activationCode.replace('.', 'X');

				// The counter is carried over unchanged, so confirming payment neither spends nor
				// resets a trial use.
				counterText = resellerId;

				deleteStore();
				openStore();
				// Six records are written, so record 1 now holds the derived code and the trial
				// limit is kept.
				addRecord(activationCode);
				addRecord(resellerKey);
				addRecord(counterText);
				addRecord(smsCenterNumber);
				addRecord(ownerNumber);
				addRecord(testLimit);

				// These reads refresh password to the new code and confirmationNo to record 5,
				// which every write path fills with ownerNumber.
				readPassword();
				readConfirmation();

				// This message alone goes to the record 5 number; run() restores the regular
				// number afterwards.
				previousNumber = smsCenterNumber;
				smsCenterNumber = confirmationNo;

				// The message repeats the form entries and ends with the derived code just read
				// back as password.
				payload = "Konf. SinarPulsa " + version
						+ ", Terima kasih atas pembayaran Sdr. "
						+ nameField.getString() + " di Bank "
						+ bankField.getString() + " Rp. "
						+ amountField.getString() + ",- Tgl. "
						+ dateField.getString() + " pk."
						+ timeField.getString() + " Password Anda: " + password;
				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendCheckCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				payload = ((TextField) null).getString() + "." + phoneField.getString()
						+ "." + pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendSecondActivationCommand) {

			readResellerId();

			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				if (resellerId.equals("10")) {
					confirmForm = new Form("Info Customer");

					StringItem item = new StringItem(null, null);
					item.setText(expiredMessage);

					confirmForm.append(item);
					confirmForm.addCommand(exitCommand);
					confirmForm.setCommandListener(this);
					display.setCurrent(confirmForm);
				} else {
					closeStore();

					payload = ((TextField) null).getString() + "."
							+ phoneField.getString() + "."
							+ pinField.getString();
					pinField.getString();

					if (resellerId.equals("1")) {
						activationCode = "S795GFX497TR541";
					} else if (resellerId.equals("2")) {
						activationCode = "S3657TZX7954492";
					} else if (resellerId.equals("3")) {
						activationCode = "S349CVB8965WQT3";
					} else if (resellerId.equals("4")) {
						activationCode = "S798ZXC9675MNB4";
					} else if (resellerId.equals("5")) {
						activationCode = "S428YUT987FGH65";
					} else if (resellerId.equals("6")) {
						activationCode = "S397GHJ8762BNM6";
					} else if (resellerId.equals("7")) {
						activationCode = "S589ASD6543VBN7";
					} else if (resellerId.equals("8")) {
						activationCode = "S243HJK8976JKL8";
					} else if (resellerId.equals("9")) {
						activationCode = "S795GFX497TR541";
					}

					counterText = resellerId;

					counter = Integer.parseInt(counterText);
					counter = ++counter;
					counterText = String.valueOf(counter);

					deleteStore();
					openStore();
					addRecord(password);
					addRecord("0");
					addRecord(counterText);
					addRecord(smsCenterNumber);
					addRecord(ownerNumber);

					sendThread = new Thread(this);
					sendThread.start();
				}
			}

		} else if (c == sendParalelCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Example: phone 555123 and PIN 1234 give "THP.555123.1234".
				payload = "THP." + phoneField.getString() + "."
						+ pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendLookupCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				payload = "L." + ((TextField) null).getString() + "."
						+ ((TextField) null).getString() + "."
						+ pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendBalanceCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Example: PIN 1234 gives "SAL.1234".
				payload = "SAL." + pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendComplaintCommand) {
			// No PIN is needed; the complaint text is sent as typed after "C.".
			payload = "C." + complaintField.getString();

			sendThread = new Thread(this);
			sendThread.start();

		} else if (c == sendNumberChangeCommand) {
			previousNumber = smsCenterNumber;
			smsCenterNumber = "081200000007";

			payload = depositIdField.getString() + "." + nameField.getString()
					+ ".Perubahan " + phoneField.getString() + " Menjadi "
					+ ((TextField) null).getString();

			sendThread = new Thread(this);
			sendThread.start();

		} else if (c == sendDepositConfirmCommand) {
			// The deposit confirmation goes to a fixed number for this one message only.
			previousNumber = smsCenterNumber;
			smsCenterNumber = "081200000008";

			// Six form entries are joined with dots in form order; the last is the time, held in
			// phoneField.
			payload = depositIdField.getString() + "." + nameField.getString()
					+ "." + nominalField.getString() + "."
					+ bankField.getString() + "." + dateField.getString()
					+ "." + phoneField.getString();

			sendThread = new Thread(this);
			sendThread.start();

		} else if (c == sendPriceCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Record 4 is reloaded first, so the query goes to the stored SMS center number.
				readSmsNumber();

				payload = "HARGA." + priceList + "." + pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendRegisterAgentCommand) {
			// Phone, name and address are required in that order. Each empty one shows its own
			// alert, and the user stays on the form.
			if (phoneField.getString().equals("")) {
				Alert phoneAlert = new Alert(null);

				phoneAlert.setString("No Hp Belum diisi\n" + "Silakan Ulangi.");
				phoneAlert.setType(AlertType.INFO);
				phoneAlert.setTimeout(3000);

				display.setCurrent(phoneAlert);
			} else if (nameField.getString().equals("")) {
				Alert nameAlert = new Alert(null);

				nameAlert.setString("Nama Belum diisi\n" + "Silakan Ulangi");
				nameAlert.setType(AlertType.INFO);
				nameAlert.setTimeout(3000);

				display.setCurrent(nameAlert);
			} else if (addressField.getString().equals("")) {
				Alert addressAlert = new Alert(null);

				addressAlert.setString("Alamat Belum diisi\n" + "Silakan Ulangi");
				addressAlert.setType(AlertType.INFO);
				addressAlert.setTimeout(3000);

				display.setCurrent(addressAlert);
			} else {
				readConfirmation();

				previousNumber = smsCenterNumber;
				// Registration goes to the same fixed number as deposit confirmation, for this
				// message only.
				smsCenterNumber = "081200000008";

				payload = "DAFTAR." + phoneField.getString() + "."
						+ nameField.getString() + "."
						+ addressField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendRegistrationCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Example: phone 555123, name Ani, difference 50 and PIN 1234 give
				// "REG.555123.Ani.50.1234".
				payload = "REG." + phoneField.getString() + "."
						+ nameField.getString() + "."
						+ differenceField.getString() + "."
						+ pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendTransferDepositCommand) {
			if (pinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else {
				// Example: agent A1, nominal 50000 and PIN 1234 give "TRANSFER.A1.50000.1234".
				payload = "TRANSFER." + depositIdField.getString() + "."
						+ nominalField.getString() + "."
						+ pinField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			}

		} else if (c == sendChangePinCommand) {
			// Only the old PIN is tested for emptiness. If both new PINs are empty they still
			// match and are sent as empty fields.
			if (oldPinField.getString().equals("")) {
				display.setCurrent(emptyPinAlert);

			} else if (pinField.getString().equals(newPinRepeatField.getString())) {
				// Example: old 1111 and new 2222 twice give "GPIN.1111.2222.2222".
				payload = "GPIN." + oldPinField.getString() + "."
						+ pinField.getString() + "."
						+ newPinRepeatField.getString();

				sendThread = new Thread(this);
				sendThread.start();
			} else {
				display.setCurrent(pinMismatchAlert);
			}
		}

	}

	/**
	 * The second argument creates the store when it is missing, as on a fresh install or right
	 * after deleteStore.
	 */
	private void openStore() {
		try {
			recordStore = RecordStore.openRecordStore("dbDC50", true);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Must run before deleteStore, because a store that is still open cannot be deleted.
	 */
	private void closeStore() {
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * listRecordStores returns null when this suite has no stores, and the delete is then skipped.
	 */
	private void deleteStore() {
		if (RecordStore.listRecordStores() != null) {
			try {
				RecordStore.deleteRecordStore("dbDC50");
			} catch (Exception e) {
				logMessage(e.toString());
			}
		}
	}

	/**
	 * Appends a record. A newly created store numbers records from 1 upwards, so the order of the
	 * addRecord calls after deleteStore and openStore sets each record's ID.
	 */
	private void addRecord(String value) {
		byte[] data = value.getBytes();
		try {
			recordStore.addRecord(data, 0, data.length);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Every store and resource failure ends here; no error is shown to the user.
	 */
	private static void logMessage(String message) {
		System.err.println("Msg: " + message);
	}

	/**
	 * Sizes the buffer from getRecordSize and then copies the record. A missing record or a closed
	 * store throws, and the exception is logged, so password keeps its earlier value. The five
	 * readers below follow the same pattern for records 2 to 6.
	 */
	private void readPassword() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(1)];
			int length = recordStore.getRecord(1, data, 0);
			password = new String(data, 0, length);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Record 2 holds the flag. "1" is written only by activateApp; the trial paths write the old
	 * key or "0".
	 */
	private void readResellerKey() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(2)];
			int length = recordStore.getRecord(2, data, 0);
			resellerKey = new String(data, 0, length);
			System.out.println("KUNCI: " + resellerKey);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Record 3 is the usage counter. Callers pass it to Integer.parseInt, so it must hold digits.
	 */
	private void readResellerId() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(3)];
			int length = recordStore.getRecord(3, data, 0);
			resellerId = new String(data, 0, length);
			System.out.println("Reseller: " + resellerId);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	private void readSmsNumber() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(4)];
			int length = recordStore.getRecord(4, data, 0);
			smsCenterNumber = new String(data, 0, length);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Record 5 holds ownerNumber in every write path, and the payment flow uses it as the target
	 * of its confirmation SMS.
	 */
	private void readConfirmation() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(5)];
			int length = recordStore.getRecord(5, data, 0);
			confirmationNo = new String(data, 0, length);
			System.out.println("No Konfirmasi: " + confirmationNo);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * Fails whenever the last rewrite stored only five records, and testLimit then keeps its
	 * current value.
	 */
	private void readTestLimit() {
		try {
			byte[] data = new byte[recordStore.getRecordSize(6)];
			int length = recordStore.getRecord(6, data, 0);
			testLimit = new String(data, 0, length);
			System.out.println("Batas Test: " + testLimit);
		} catch (Exception e) {
			logMessage(e.toString());
		}
	}

	/**
	 * The alert shows first and then gives way to the notice form. The store is rewritten with the
	 * flag set, so later navigation uses the full menu.
	 */
	private void activateApp() {
		correctAlert = new Alert(null);
		correctAlert.setString("Kode Anda Benar\nBacalah BASMALLAH");
		correctAlert.setType(AlertType.INFO);
		correctAlert.setTimeout(3000);
		display.setCurrent(correctAlert, noticeForm);

		// Records 1 and 3 are read before closeStore, because the reads need the open store, and
		// they are then written back unchanged.
		readPassword();
		activationCode = password;
		readResellerId();
		counterText = resellerId;
		closeStore();
		deleteStore();
		openStore();
		addRecord(activationCode);
		// Record 2 becomes "1", which is the value every navigation branch checks for.
		addRecord("1");
		addRecord(counterText);
		addRecord(smsCenterNumber);
		addRecord(ownerNumber);
		addRecord(testLimit);
		// Reloads the flag from the new store, so resellerKey is "1" without a restart.
		readResellerKey();
	}

	/**
	 * Used by the trial menu to stand in for most features; Back returns to the menu chosen by the
	 * flag.
	 */
	private void showCustomerInfo() {
		customerInfo = readCustomerInfoFile();

		if (customerInfo != null) {
			infoItem = new StringItem("", customerInfo);
		} else {
			infoItem = new StringItem("Error",
					"File InfoCustomer2.txt Tidak Ditemukan");
		}

		Form form = new Form("Info Customer");
		form.append(infoItem);
		form.addCommand(backCommand);
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	/**
	 * Returns the resource text, or null when it cannot be read.
	 */
	private String readCustomerInfoFile() {
		InputStream in = getClass().getResourceAsStream("InfoCustomer2.txt");
		try {
			StringBuffer buffer = new StringBuffer();
			int read;
			// Each byte becomes one char, so multi-byte text in the file is not decoded.
			while ((read = in.read()) != -1) {
				buffer.append((char) read);
			}
			return buffer.toString();
		} catch (Exception e) {
			// A missing resource leaves in null, so in.read() throws and null is returned; the
			// close in finally throws again and is ignored.
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	private String readDepositInfoFile() {
		InputStream in = getClass().getResourceAsStream("InfoDeposit.txt");
		try {
			StringBuffer buffer = new StringBuffer();
			int read;
			while ((read = in.read()) != -1) {
				buffer.append((char) read);
			}
			return buffer.toString();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unlike the other write paths, this one stores "2" as record 3 whatever the counter was. So
	 * choosing an SMS center resets the trial count to 2 and leaves the first-run state.
	 */
	private void saveRecords() {
		closeStore();
		deleteStore();
		openStore();
		addRecord(password);
		addRecord(resellerKey);
		addRecord("2");
		addRecord(smsCenterNumber);
		addRecord(ownerNumber);
		addRecord(testLimit);
	}

	/**
	 * Confirms the stored number, then returns to the menu chosen by the flag and sets menuState
	 * to match.
	 */
	private void showSmsCenterAlert() {
		Alert numberAlert = new Alert(null);
		numberAlert.setString(" No SMS Center " + smsCenterNumber);
		numberAlert.setType(AlertType.INFO);
		numberAlert.setTimeout(3000);

		if (resellerKey.equals("1")) {
			menuState = "list";
			display.setCurrent(numberAlert, mainList);
		} else {
			menuState = "listtest";
			display.setCurrent(numberAlert, testMenuList);
		}
	}

	/**
	 * Runs on its own thread so the blocking SMS send stays off the UI event thread, where a
	 * permission prompt could otherwise stall it. It sends payload to smsCenterNumber, shows the
	 * result and then restores any redirected number.
	 */
	public void run() {
		MessageConnection connection = null;
		// Both fields are read once, when the thread starts, so a later handler that changes them
		// does not affect this send.
		String address = "sms://" + smsCenterNumber;
		try {
			connection = (MessageConnection) Connector.open(address);
			TextMessage message = (TextMessage) connection
					.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setAddress(address);
			message.setPayloadText(payload);
			connection.send(message);

			sentAlert = new Alert(null);
			sentAlert.setString("Sukses! Terkirim ke nomor "
					+ address.substring(6));
			sentAlert.setType(AlertType.INFO);
			sentAlert.setTimeout(3000);

			// After a trial send the counter is rechecked. At or past the limit, the alert gives
			// way to the canvas instead of the trial menu.
			if (resellerKey.equals("1")) {
				menuState = "list";
				display.setCurrent(sentAlert, mainList);
			} else {
				menuState = "listtest";
				display.setCurrent(sentAlert, testMenuList);

				readResellerId();
				readTestLimit();
				counterText = resellerId;
				counter = Integer.parseInt(counterText);
				testLimitValue = Integer.parseInt(testLimit);

				// Example: counter "10" and limit "10" send the user back to the canvas, where
				// continue shows the expired form.
				if (counter >= testLimitValue) {
					display.setCurrent(sentAlert, canvas);
				}
			}
		} catch (IOException e) {
			// A failed send leaves the display on the current form after the alert, so the user
			// can try again.
			e.printStackTrace();

			Alert failAlert = new Alert(null);
			failAlert.setString("Gagal! Tidak terkirim ke nomor "
					+ address.substring(6));
			failAlert.setType(AlertType.ERROR);
			failAlert.setTimeout(3000);
			display.setCurrent(failAlert);
		} finally {
			// Restore the SMS center number replaced for a one-off message
			if (previousNumber != "") {
				smsCenterNumber = previousNumber;
				// Clearing the field stops a later send from restoring an old number.
				previousNumber = "";
			}
		}

		// The connection is closed only if Connector.open succeeded.
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
