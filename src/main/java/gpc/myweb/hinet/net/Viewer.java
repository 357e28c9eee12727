/*
 * Runs the Android screen for entering or editing one money record: the amount through a
 * calculator keypad, the sign, the category, sub-item and way lists, the date, notes, two invoice
 * ticket numbers, a location with a map preview, and a photo. onCreate reads preferences and
 * intent extras. setupViews then builds every view from currentRecord, and bindListeners attaches
 * separate listener classes that call back into the package-private methods and static helpers
 * here. The pages are children of a ViewFlipper, chosen by pageIndex and shown by switchPage. The
 * map preview and photo thumbnail are staged as files in the app files directory; saveRecord reads
 * them back before it inserts or updates through the shared database.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Viewer extends Activity {
	/**
	 * Taken from the "fromWidget" intent extra; pushStats does its work only when this is set.
	 */
	boolean fromWidget = false;
	/**
	 * Always the same object as this; used where listeners and dialogs need an Activity or
	 * Context.
	 */
	Activity selfActivity = this;

	/**
	 * Background preference. "0" means the system wallpaper, and any other value picks drawable
	 * "bg" plus that value. setupViews parses it with Integer.valueOf, so it must be numeric.
	 */
	String bgType;
	int textColor;

	/**
	 * The shared AccountBook.dbHelper, which onCreate reopens first if it is null or closed.
	 */
	AccountDatabase currentRecordStore;
	/**
	 * The app files directory with a trailing "/", so file names can be appended directly.
	 */
	String filesDirPath;
	/**
	 * Staging file for the map preview bytes. setupViews fills it from the record, saveRecord
	 * reads it back, and onDestroy deletes it.
	 */
	String mapFilePath;
	/**
	 * Staging file for the photo thumbnail bytes, with the same lifecycle as mapFilePath.
	 */
	String imageFilePath;
	/**
	 * SimpleDateFormat pattern used by updateDateLabel.
	 */
	String dateFormat;
	String doubleCheckCode;

	/**
	 * -1 means a new record. Any other value is looked up with findRecord, and it also switches
	 * off save-and-new, repeat and exchange.
	 */
	long recordIndex = -1L;

	/**
	 * These defaults from the intent apply only when a fresh record is created, and each one only
	 * when it is greater than zero.
	 */
	long defaultTime;
	int defaultCategory;
	int defaultFrom;

	/**
	 * When set, setupViews disables the save and delete buttons.
	 */
	boolean readOnly;
	/**
	 * Takes effect only for new records: onResume then starts location updates, and onPause stops
	 * them.
	 */
	boolean autoGps;

	/**
	 * The record being edited. saveRecord writes the widget values back into this same object, and
	 * save-and-new reuses it.
	 */
	AccountRecord currentRecord;

	/**
	 * Index of the ViewFlipper child to show. Callers set it and then call switchPage; page 2 is
	 * the photo page and page 3 the map page.
	 */
	int pageIndex = 0; // Current page ID
	int pageCount = 5;

	/**
	 * File path of the chosen picture. setupViews takes it from the record, and a gallery pick
	 * replaces it.
	 */
	String imagePath = "non.jpg";

	/**
	 * Text "lat,lng". Null, or text without a comma, counts as no location in updateMapImage and
	 * openMap.
	 */
	String location;

	/**
	 * Set only in onCreate's normal branch and read by the theme and background choices.
	 */
	int sdkLevel;

	Handler uiHandler = new ViewerHandler(this);

	/**
	 * Calculator state shared with the keypad listeners. It is reset to zero in setupViews and on
	 * every switchPage.
	 */
	int calcState = 0;
	int calcOperator = 0;
	double calcValue = 0;
	private LocationManager locationManager;
	/**
	 * The same listener instance is registered and later passed to removeUpdates, so both calls
	 * refer to one registration.
	 */
	private final LocationListener locationListener = new NullLocationListener(this);

	ImageButton backButton;
	/**
	 * Inflated in setupViews and placed inside the money_pad layout.
	 */
	View amountKeypad;

	Button digit1Button;
	Button digit2Button;
	Button digit3Button;
	Button digit4Button;
	Button digit5Button;
	Button digit6Button;
	Button digit7Button;
	Button digit8Button;
	Button digit9Button;
	Button digit0Button;

	Button equalsButton;
	Button clearButton;
	Button backspaceButton;
	Button thousandsButton;
	Button pointButton;
	Button plusButton;
	Button minusButton;
	Button multiplyButton;

	/**
	 * Ticket keypad that switchPage attaches again to the OCR pad each time it runs.
	 */
	View ticketKeypad;

	Button selectDateButton;
	ImageButton prevDayButton;
	ImageButton todayButton;
	/**
	 * Zero-based list positions of the last applied choices. selectCategory compares against
	 * selectedCategory to decide whether to reload sub-items and overwrite the note.
	 */
	int selectedCategory;
	int selectedSubCategory;
	DecimalFormat moneyFormat;

	EditText noteEdit;
	/**
	 * Long notes text, edited through showNotesDialog. setupViews turns null, empty or the text
	 * "null" into an empty string.
	 */
	String notesText;
	EditText notesEdit;

	/**
	 * Holds either a number or the click_money prompt text. saveRecord rejects the prompt.
	 */
	EditText amountEdit;

	/**
	 * The two ticket fields take eight-character invoice numbers. They start with prompt texts
	 * that saveRecord ignores.
	 */
	EditText ticketEdit;

	EditText ticketEdit2;

	ImageButton viewNotesButton;

	ImageButton repeatButton;
	ImageButton invoiceSwitch;
	ImageButton exchangeSwitch;

	ImageButton saveButton;
	ImageButton deleteButton;
	ImageButton saveAndNewButton;

	ImageButton mapPageButton;
	ImageButton photoPageButton;
	ImageButton voiceButton;
	/** Show the 'User capture picture page', Page 2. */
	ImageButton clearImageButton;

	/** Show the 'User capture picture page', Page 2. */
	ImageButton cameraButton;

	/** Show the 'User capture picture page', Page 2. */
	ImageButton takeButton;

	/** Show the 'User capture picture page', Page 2. */
	ImageButton chooseImageButton;

	ImageButton mapRefreshButton;
	ImageButton mapGoogleButton;
	ImageButton mapClearButton;
	ImageButton myPlaceButton;

	ImageButton keyboardButton;
	ImageButton ocrCameraButton;

	ViewFlipper viewFlipper;

	ImageButton catImageButton;
	ListView typeList;
	ListView categoryList;
	ListView subItemList;
	ListView signList;

	List categoryItems;
	List subItems;
	List typeItems;
	List signItems;

	RelativeLayout ocrPadLayout;
	RelativeLayout imagePadLayout;

	/** Show the user capture picture page. */
	ImageView imagePadView;

	ImageView mapImageView;

	/**
	 * cameraView gets no callback, while scannerView reports barcodes through barcodeCallback.
	 * Both are rebuilt on every setupViews.
	 */
	QrCameraView cameraView;

	QrCameraView scannerView;

	ImageView backgroundView;

	/**
	 * For an existing record, selectCategory changes the sign only once this flag is true.
	 */
	boolean userPicked = false;

	String pendingText = "";

	/**
	 * Way index chosen in the exchange dialog. 0 means no exchange, because slot 0 is relabelled
	 * there.
	 */
	int exchangeIndex;

	/**
	 * Chosen in showRepeatDialog: 0 for none, 1 for monthly to year end, 2 for daily to month end.
	 */
	int repeatMode;

	ValueCallback barcodeCallback = new BarcodeResultListener(this);
	Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

	/**
	 * Assigned each time showDateDialog builds its view, so the OK listener reads the pickers of
	 * the current dialog.
	 */
	DatePicker datePicker;
	TimePicker timePicker;

	/**
	 * Set by saveRecord; finishWithResult reports RESULT_OK only when it is true.
	 */
	boolean dataChanged = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.
	 * res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {

		// setupViews calls setContentView, which replaces every view field, so listeners must be
		// bound again. For an existing record, setupViews also loads the record from the store
		// again.
		super.onConfigurationChanged(config);

		setupViews();

		bindListeners();

		// Called directly to apply the orientation lock for the new configuration and to restart
		// auto GPS.
		onResume();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before any setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*
		 * Get shared prefernce for theme.
		 */
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Adjusts text colour to the background. On background "5", white becomes black. On every
		// background except "0", black becomes white, and that includes "5", so black text ends up
		// white there too.
		textColor = settings.getInt("textC2", Color.WHITE);
		bgType = settings.getString("bg_type", "1");
		if (bgType.equals("5") && textColor == Color.WHITE) {
			textColor = Color.BLACK;
		} else if (!bgType.equals("0") && textColor == Color.BLACK) {
			textColor = Color.WHITE;
		}

		/*
		 * Get shared prefernce for gps.
		 */
		autoGps = settings.getBoolean("auto_gps", false);

		/*
		 * Get shared prefernce for datetime.
		 */
		dateFormat = settings.getString("date_format", "yyyy-MM-dd");

		doubleCheckCode = settings.getString("double_check", "gttHGzA!");

		// The staging file paths are built before the encrypted-database check, so they are set
		// even if the screen closes at once.
		filesDirPath = selfActivity.getFilesDir().getAbsolutePath() + "/";
		mapFilePath = filesDirPath + "map.gif";
		imageFilePath = filesDirPath + "image.jpg";

		// When an encrypted database exists, the screen finishes without content. super.onCreate
		// is still called first, as Activity requires.
		if (AccountBookUtil.hasEncryptedDb(selfActivity)) {
			super.onCreate(savedInstanceState);
			finish();
		} else {

			/*
			 * Get SDK version.
			 */
			sdkLevel = Integer.valueOf(Build.VERSION.SDK);
			// The theme must be set before setContentView. With the wallpaper background and an
			// SDK below ECLAIR, no theme is set.
			if (bgType.equals("0")) {
				if (sdkLevel > Build.VERSION_CODES.GINGERBREAD_MR1) {
					this.setTheme(android.R.style.Theme_Holo_Wallpaper);
				} else if (sdkLevel >= Build.VERSION_CODES.ECLAIR) {
					this.setTheme(android.R.style.Theme_Wallpaper);
				}
			} else {
				if (sdkLevel > Build.VERSION_CODES.GINGERBREAD_MR1) {
					this.setTheme(android.R.style.Theme_Holo);
				} else {
					this.setTheme(android.R.style.Theme_Black);
				}
			}
			/*
			 * Get the active database.
			 */
			if (AccountBook.dbHelper == null
					|| AccountBook.dbHelper.isClosed()) {
				AccountBook.reopenDatabase(selfActivity);
			}
			currentRecordStore = AccountBook.dbHelper;

			/*
			 * Get parameters.
			 */
			Bundle extras = getIntent().getExtras();
			// With no extras, recordIndex stays -1 and every default stays 0, which gives a blank
			// new record.
			if (extras != null) {
				recordIndex = extras.getLong("recindex", -1L);

				readOnly = extras.getBoolean("readonly", false);
				fromWidget = extras.getBoolean("fromWidget", false);

				defaultTime = extras.getLong("default_time", 0);
				defaultCategory = extras.getInt("default_cat", 0);
				defaultFrom = extras.getInt("default_from", 0);
			}

			super.onCreate(savedInstanceState);
			// setupViews sets this layout again, but the first setContentView happens here, after
			// super.onCreate.
			setContentView(R.layout.viewer2);

			// Check if the app is behinds a corporate proxy server.
			String corporateProxyHost = android.net.Proxy.getDefaultHost();
			// getDefaultPort returns -1 when no proxy is set. Otherwise the host and port go into
			// JVM-wide properties that HttpURLConnection reads.
			int corporateProxyPort = android.net.Proxy.getDefaultPort();
			if (corporateProxyPort != -1) {
				System.setProperty("http.proxyHost", corporateProxyHost);
				System.setProperty("http.proxyPort",
						Integer.toString(corporateProxyPort));
			}

			/*
			 * Set all global UI variables.
			 */
			setupViews();

			/*
			 * Bind listeners to views.
			 */
			bindListeners();
		}
	}

	private void setupViews() {

		// Both orientations load the same layout. Any other orientation value keeps the current
		// content.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.viewer2);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.viewer2);
		}
		moneyFormat = new DecimalFormat("0.00");

		backgroundView = (ImageView) findViewById(R.id.mybg);
		// Display the background image.
		int bg = Integer.valueOf(bgType);
		int resID = selfActivity.getResources().getIdentifier("bg" + bg,
				"drawable", selfActivity.getPackageName());
		if (bg == 0) {
			if (sdkLevel < Build.VERSION_CODES.ECLAIR) {
				// Before ECLAIR the wallpaper is copied into the image. From ECLAIR on, the image
				// is hidden so the wallpaper theme shows through.
				backgroundView.setImageDrawable(this.getWallpaper());
			} else {
				backgroundView.setVisibility(View.GONE);
			}
		} else {
			backgroundView.setImageResource(resID);
		}

		catImageButton = (ImageButton) findViewById(R.id.cat_image);

		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

		cameraView = new QrCameraView(selfActivity, null);
		scannerView = new QrCameraView(selfActivity, barcodeCallback);

		imagePadLayout = (RelativeLayout) findViewById(R.id.imagepad_surface);
		ocrPadLayout = (RelativeLayout) findViewById(R.id.ocrpad_surface);

		noteEdit = (EditText) findViewById(R.id.EditText01);
		amountEdit = (EditText) findViewById(R.id.EditText02);
		ticketEdit = (EditText) findViewById(R.id.EditText05);
		ticketEdit2 = (EditText) findViewById(R.id.EditText05s);
		amountEdit.setTextColor(textColor);
		imagePadView = (ImageView) findViewById(R.id.imagepad_imageView1);
		categoryList = (ListView) findViewById(R.id.Spinner01);
		subItemList = (ListView) findViewById(R.id.Spinner02);
		typeList = (ListView) findViewById(R.id.Spinner03);
		signList = (ListView) findViewById(R.id.Spinner04);

		// The lists are rebuilt on every call, so a setup after rotation does not duplicate
		// entries.
		typeItems = new ArrayList();
		categoryItems = new ArrayList();

		signItems = new ArrayList();
		// Row 0 of the sign list means a stored negative amount and row 1 a non-negative one;
		// saveRecord and updateAmountColor depend on this order.
		signItems.add(getString(R.string.pos));
		signItems.add(getString(R.string.nag));

		selectDateButton = (Button) findViewById(R.id.select_date);
		prevDayButton = (ImageButton) findViewById(R.id.left);
		todayButton = (ImageButton) findViewById(R.id.right);
		invoiceSwitch = (ImageButton) findViewById(R.id.switch_ocr);
		exchangeSwitch = (ImageButton) findViewById(R.id.switch_exchange);
		repeatButton = (ImageButton) findViewById(R.id.repeat);
		viewNotesButton = (ImageButton) findViewById(R.id.view_notes);

		backButton = (ImageButton) findViewById(R.id.Button01);
		deleteButton = (ImageButton) findViewById(R.id.Button03);
		saveButton = (ImageButton) findViewById(R.id.Button04);
		saveAndNewButton = (ImageButton) findViewById(R.id.Button15);

		mapPageButton = (ImageButton) findViewById(R.id.Button10);
		photoPageButton = (ImageButton) findViewById(R.id.Button11);

		clearImageButton = (ImageButton) findViewById(R.id.imagepad_clear);
		cameraButton = (ImageButton) findViewById(R.id.imagepad_camera);
		takeButton = (ImageButton) findViewById(R.id.imagepad_take);
		// The shutter stays disabled here and again on every switchPage.
		takeButton.setEnabled(false);
		chooseImageButton = (ImageButton) findViewById(R.id.imagepad_choose);

		mapRefreshButton = (ImageButton) findViewById(R.id.mappad_refresh);
		mapGoogleButton = (ImageButton) findViewById(R.id.mappad_google);
		mapClearButton = (ImageButton) findViewById(R.id.mappad_close);
		myPlaceButton = (ImageButton) findViewById(R.id.mappad_myplace);
		mapImageView = (ImageView) findViewById(R.id.imappad_imageView1);

		voiceButton = (ImageButton) findViewById(R.id.voice_input);
		ocrCameraButton = (ImageButton) findViewById(R.id.ocrpad_camera);
		keyboardButton = (ImageButton) findViewById(R.id.ocrpad_keyboard);

		/*
		 * Disable the 'save' and 'delete' buttons in Readonly mode.
		 */
		if (readOnly) {
			deleteButton.setEnabled(false);
			saveButton.setEnabled(false);
		}

		// Index 0 of the shared name arrays is skipped, so list position p stands for stored value
		// p + 1. For example, a record with categoryIndex 3 is checked at row 2 of categoryList.
		for (int m = 1; m <= AccountBook.categoryNames.length - 1; m++) {
			categoryItems.add(AccountBook.categoryNames[m]);
		}
		for (int m = 1; m <= AccountBook.wayNames.length - 1; m++) {
			typeItems.add(AccountBook.wayNames[m]);
		}

		selectDateButton.setTextColor(textColor);
		exchangeSwitch.setImageResource(R.drawable.exchange_gray);

		/*
		 * Update the UI controls for new record or edit record.
		 */
		if (recordIndex == -1) {
			this.deleteButton.setEnabled(false);
			exchangeSwitch.setEnabled(true);

		} else {
			currentRecord = currentRecordStore.findRecord(recordIndex);
			exchangeSwitch.setEnabled(false);
			saveAndNewButton.setEnabled(false);
			repeatButton.setEnabled(false);

		}

		// A failed lookup also ends here, so the screen falls back to a blank record.
		if (currentRecord == null) {
			currentRecord = new AccountRecord();

			if (defaultTime > 0) {
				currentRecord.updatedTime = defaultTime;
			}
			if (defaultCategory > 0) {
				currentRecord.categoryIndex = defaultCategory;
			}
			if (defaultFrom > 0) {
				currentRecord.wayIndex = defaultFrom;
			}
		}
		// Needs currentRecord, so it runs only after the record is resolved above.
		updateDateLabel();

		imagePath = currentRecord.pictureName;
		noteEdit.setText(currentRecord.note);
		// The sign lives in signList, so only the magnitude is shown; -12.5 displays as "12.50". A
		// zero amount shows as empty and later gets the prompt text.
		if (currentRecord.amount == 0) {
			amountEdit.setText("");
		} else {
			amountEdit.setText(moneyFormat.format(Math.abs(currentRecord.amount)));
		}
		notesText = currentRecord.notes;
		if (notesText == null || notesText.length() <= 0
				|| notesText.equals("null")) {
			notesText = "";
			viewNotesButton.setImageResource(R.drawable.notes_gray);
		} else {
			viewNotesButton.setImageResource(R.drawable.notes);
		}

		invoiceSwitch.setImageResource(R.drawable.invoice2);
		// With no " & ", split returns the whole tickets text as a single element, which goes into the
		// second field. An empty text gives one empty element.
		String[] tickets = currentRecord.tickets.split(" & ");
		// "12345678 & 87654321" fills both fields. A single number, or empty text, goes into the
		// second field only.
		if (tickets.length == 2) {
			ticketEdit.setText(tickets[0]);
			ticketEdit2.setText(tickets[1]);
		} else {
			ticketEdit2.setText(tickets[0]);
		}
		// Shows the filled invoice icon only when the record has ticket text.
		if (currentRecord.tickets.length() > 0) {
			invoiceSwitch.setImageResource(R.drawable.invoice);
		}

		// The stored location uses '#' where the editor uses ','; saveRecord writes the location back
		// with commas.
		location = currentRecord.location.replace("#", ",");

		// Stored indexes are 1-based and list positions 0-based, so a categoryIndex of 3 gives 2.
		selectedCategory = currentRecord.categoryIndex - 1;
		selectedSubCategory = currentRecord.subCategoryIndex - 1;

		ArrayAdapter typeItemsAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_checked, typeItems);
		typeList.setAdapter(typeItemsAdapter);
		typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A wayIndex of 2, for example, checks row 1 of typeList.
		typeList.setSelection(currentRecord.wayIndex - 1);
		typeList.setItemChecked(currentRecord.wayIndex - 1, true);

		ArrayAdapter signItemsAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_single_choice, signItems);
		signList.setAdapter(signItemsAdapter);
		signList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A negative amount checks row 0; zero or a positive amount checks row 1.
		if (currentRecord.amount < 0) {
			signList.setItemChecked(0, true);
			signList.setSelection(0);
		} else {
			signList.setItemChecked(1, true);
			signList.setSelection(1);
		}
		updateAmountColor();

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_checked, categoryItems);
		categoryList.setAdapter(adapter);
		categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		categoryList.setSelection(currentRecord.categoryIndex - 1);
		categoryList.setItemChecked(currentRecord.categoryIndex - 1, true);

		// loadSubItems reads categoryList's checked position, so it must run after the category is
		// checked above.
		loadSubItems();

		subItemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		subItemList.setSelection(currentRecord.subCategoryIndex - 1);
		subItemList.setItemChecked(currentRecord.subCategoryIndex - 1, true);

		// An empty note makes selectedCategory differ from any real position. selectCategory then
		// reloads the sub-items and fills the note with the first sub-item name.
		if (noteEdit.getText().toString().length() == 0) {
			selectedCategory = -1;
		}
		// For a new record, this may also override the sign from the category type.
		selectCategory(currentRecord.categoryIndex - 1);

		/*
		 * Initial static map image.
		 */
		try {
			// The old file is deleted first so a previous record's preview cannot remain. It is
			// rewritten only when the record carries bytes, and I/O errors just leave no file.
			File pictureFile = new File(mapFilePath);
			pictureFile.delete();
			byte[] buf = currentRecord.picture;
			if (buf != null && buf.length > 0) {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(buf);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
		}

		/*
		 * Initial captured image.
		 */
		try {
			// Same staging for the thumbnail. The photo page itself shows imagePath, not this
			// file.
			File pictureFile = new File(imageFilePath);
			pictureFile.delete();
			byte[] buf = currentRecord.thumbnail;
			if (buf != null && buf.length > 0) {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(buf);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
		}

		/*
		 * Initial calculator section.
		 */
		if (amountEdit.getText().length() == 0) {
			amountEdit.setText(getString(R.string.click_money));
		}
		if (ticketEdit.getText().length() == 0) {
			ticketEdit.setText(getString(R.string.click_ticket));
		}
		if (ticketEdit2.getText().length() == 0) {
			ticketEdit2.setText(getString(R.string.click_ticket2));
		}

		amountKeypad = LayoutInflater.from(this).inflate(R.layout.calcpad3, null);
		// Clears any calculation in progress from a previous setup.
		calcState = 0;
		calcOperator = 0;
		calcValue = 0;

		final EditText editText = amountEdit;

		digit1Button = (Button) amountKeypad.findViewById(R.id.nButton01);
		digit2Button = (Button) amountKeypad.findViewById(R.id.nButton02);
		digit3Button = (Button) amountKeypad.findViewById(R.id.nButton03);
		digit4Button = (Button) amountKeypad.findViewById(R.id.nButton04);
		digit5Button = (Button) amountKeypad.findViewById(R.id.nButton05);
		digit6Button = (Button) amountKeypad.findViewById(R.id.nButton06);
		digit7Button = (Button) amountKeypad.findViewById(R.id.nButton07);
		digit8Button = (Button) amountKeypad.findViewById(R.id.nButton08);
		digit9Button = (Button) amountKeypad.findViewById(R.id.nButton09);
		digit0Button = (Button) amountKeypad.findViewById(R.id.nButton00);

		// The button with id nButtondot gets the clear-all listener and backspace gets a "<"
		// label, whatever the layout shows.
		clearButton = (Button) amountKeypad.findViewById(R.id.nButtondot);
		backspaceButton = (Button) amountKeypad.findViewById(R.id.nButtonB);
		backspaceButton.setText("<");

		digit1Button.setOnClickListener(new Digit1Listener(
				this, editText));
		digit2Button.setOnClickListener(new Digit2Listener(
				this, editText));
		digit3Button.setOnClickListener(new Digit3Listener(
				this, editText));
		digit4Button.setOnClickListener(new Digit4Listener(
				this, editText));
		digit5Button.setOnClickListener(new Digit5Listener(
				this, editText));
		digit6Button.setOnClickListener(new Digit6Listener(this, editText));
		digit7Button.setOnClickListener(new Digit7Listener(this, editText));
		digit8Button.setOnClickListener(new Digit8Listener(this, editText));
		digit9Button.setOnClickListener(new Digit9Listener(this, editText));
		digit0Button.setOnClickListener(new Digit0Listener(this, editText));

		clearButton.setOnClickListener(new ClearAllListener(this, editText));
		backspaceButton.setOnClickListener(new BackspaceListener(this, editText));

		pointButton = (Button) amountKeypad.findViewById(R.id.nButtonM);
		thousandsButton = (Button) amountKeypad.findViewById(R.id.nButtonK);
		equalsButton = (Button) amountKeypad.findViewById(R.id.nButton2zero);
		plusButton = (Button) amountKeypad.findViewById(R.id.nButtonplus);
		minusButton = (Button) amountKeypad.findViewById(R.id.nButtonminus);
		multiplyButton = (Button) amountKeypad.findViewById(R.id.nButtonpower);

		thousandsButton.setOnClickListener(new ThousandsAppendListener(
				this, editText));
		pointButton.setOnClickListener(new DecimalPointListener(
				this, editText));
		equalsButton.setOnClickListener(new EqualsListener(
				this, editText));
		plusButton.setOnClickListener(new PlusKeyListener(this, editText));
		minusButton.setOnClickListener(new MinusKeyListener(this, editText));
		multiplyButton.setOnClickListener(new MultiplyKeyListener(
				this, editText));

		ticketKeypad = LayoutInflater.from(this).inflate(R.layout.calcpad4, null);
		// The ticket keypad types only into the first ticket field.
		final EditText editText2 = ticketEdit;

		// These locals shadow the digit fields, so the fields keep the amount keypad's buttons.
		Button digit1Button = (Button) ticketKeypad.findViewById(R.id.nButton01);
		Button digit2Button = (Button) ticketKeypad.findViewById(R.id.nButton02);
		Button digit3Button = (Button) ticketKeypad.findViewById(R.id.nButton03);
		Button digit4Button = (Button) ticketKeypad.findViewById(R.id.nButton04);
		Button digit5Button = (Button) ticketKeypad.findViewById(R.id.nButton05);
		Button digit6Button = (Button) ticketKeypad.findViewById(R.id.nButton06);
		Button digit7Button = (Button) ticketKeypad.findViewById(R.id.nButton07);
		Button digit8Button = (Button) ticketKeypad.findViewById(R.id.nButton08);
		Button digit9Button = (Button) ticketKeypad.findViewById(R.id.nButton09);
		Button digit0Button = (Button) ticketKeypad.findViewById(R.id.nButton00);

		Button dotButton2 = (Button) ticketKeypad.findViewById(R.id.nButtondot);
		Button backspaceButton2 = (Button) ticketKeypad.findViewById(R.id.nButtonB);
		backspaceButton2.setText("<");

		digit1Button.setOnClickListener(new TicketDigit1Listener(this,
				editText2));
		digit2Button.setOnClickListener(new TicketDigit2Listener(this,
				editText2));
		digit3Button.setOnClickListener(new TicketDigit3Listener(this,
				editText2));
		digit4Button.setOnClickListener(new TicketDigit4Listener(this,
				editText2));
		digit5Button.setOnClickListener(new TicketDigit5Listener(this,
				editText2));
		digit6Button
				.setOnClickListener(new TicketDigit6Listener(this, editText2));
		digit7Button
				.setOnClickListener(new TicketDigit7Listener(this, editText2));
		digit8Button
				.setOnClickListener(new TicketDigit8Listener(this, editText2));
		digit9Button
				.setOnClickListener(new TicketDigit9Listener(this, editText2));
		digit0Button
				.setOnClickListener(new TicketDigit0Listener(this, editText2));

		dotButton2.setOnClickListener(new TicketClearListener(this,
				editText2));
		backspaceButton2.setOnClickListener(new TicketBackspaceListener(this,
				editText2));

		LinearLayout moneyPadLayout = (LinearLayout) findViewById(R.id.money_pad);
		// Cleared first because setupViews can run again after rotation and would otherwise stack
		// a second keypad.
		moneyPadLayout.removeAllViews();
		moneyPadLayout.addView(amountKeypad);

		// Direction 0 shows the current pageIndex with no animation, so after rotation the same
		// page comes back.
		switchPage(0);
	}

	/**
	 * Binds the listeners to the views.
	 */
	private void bindListeners() {
		// Each listener holds this Viewer and acts through it. This must run after every
		// setupViews, because the views are new objects.
		exchangeSwitch.setOnClickListener(new ShowExchangeListener(
				this));
		voiceButton.setOnClickListener(new VoiceInputListener(this));
		signList.setOnItemClickListener(new SignClickListener(this));
		repeatButton.setOnClickListener(new ShowRepeatListener(
				this));
		saveAndNewButton.setOnClickListener(new SaveAndNewListener(
				this));
		mapPageButton.setOnClickListener(new ShowMapPageListener(
				this));
		photoPageButton.setOnClickListener(new ShowPhotoPageListener(
				this));
		invoiceSwitch.setOnClickListener(new ShowTicketPageListener(
				this));
		keyboardButton
				.setOnClickListener(new ShowTicketKeypadListener(this));
		ocrCameraButton.setOnClickListener(new ToggleScannerListener(
				this));
		myPlaceButton.setOnClickListener(new LookUpAddressListener(this));
		mapClearButton.setOnClickListener(new ClearLocationListener(this));
		mapGoogleButton.setOnClickListener(new OpenMapListener(this));
		mapRefreshButton.setOnClickListener(new RefreshListener(this));
		takeButton.setOnClickListener(new TakePictureListener(
				this));
		cameraButton.setOnClickListener(new ToggleCameraListener(
				this));
		clearImageButton.setOnClickListener(new DefaultImageListener(
				this));
		catImageButton.setOnClickListener(new ShowCategoryPageListener(this));
		chooseImageButton.setOnClickListener(new PickImageListener(
				this));
		prevDayButton.setOnClickListener(new PreviousDayListener(
				this));
		todayButton.setOnClickListener(new TodayListener(this));
		selectDateButton.setOnClickListener(new SelectDateListener(
				this));
		viewNotesButton.setOnClickListener(new ShowNotesListener(
				this));
		noteEdit.setOnClickListener(new CategoryPageClickListener(this));
		noteEdit.setOnTouchListener(new CategoryPageTouchListener(
				this));
		amountEdit.setOnTouchListener(new TouchClearListener(
				this));
		amountEdit.setOnClickListener(new ClearMoneyListener(this));
		ticketEdit.setOnClickListener(new NoOpClickListener(this));
		ticketEdit2.setOnClickListener(new NoOpListener(this));
		categoryList.setOnItemClickListener(new CategoryRowClickListener(
				this));
		subItemList.setOnItemClickListener(new SubItemClickListener(
				this));
		saveButton.setOnClickListener(new SaveAndCloseListener(this));
		deleteButton.setOnClickListener(new DeleteConfirmListener(
				this));
		backButton.setOnClickListener(new FinishListener(this));
	}

	/**
	 * 產生統計資料.
	 */
	final void pushStats() {
		/*
		 * Send stats to home widget.
		 */
		if (fromWidget) {
			// Runs only when the screen was opened from the widget. computeSummary fills the two
			// 70-slot arrays passed in.
			double[] totals = new double[70];
			int[] counts = new int[70];
			currentRecordStore.computeSummary(counts, totals);
		}
	}

	/**
	 * 載入所選類別的子項目.
	 */
	private void loadSubItems() {
		subItems = new ArrayList();
		// With nothing checked, the first category's sub-items are loaded.
		int categoryIndex = categoryList.getCheckedItemPosition();
		if (categoryIndex < 0) {
			categoryIndex = 0;
		}
		// categorySubNames is keyed by the 1-based category index.
		String[] subNames = AccountBook.categorySubNames.get(categoryIndex + 1);
		// Exactly ten names are read, so every sub-name array must hold at least ten entries.
		for (int m = 0; m < 10; m++) {
			subItems.add(subNames[m]);
		}
		ArrayAdapter adapter2 = new ArrayAdapter(this,
				android.R.layout.simple_list_item_checked, subItems);
		subItemList.setAdapter(adapter2);
	}

	final void finishWithResult() {
		// Without a save no result is set, so the caller sees the default result.
		if (dataChanged) {
			setResult(Activity.RESULT_OK);
		}
	}

	/**
	 * 將虛擬鍵盤隱藏.
	 */
	final void hideKeyboard() {
		try {
			// The input mode keeps the keyboard hidden from now on, and the manager call hides it
			// right away. If nothing has focus, getCurrentFocus is null and the catch absorbs the
			// exception.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			InputMethodManager imm = (InputMethodManager) selfActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 更新記帳日期.
	 */
	final void updateDateLabel() {
		Calendar now = Calendar.getInstance();
		// An invalid pattern from preferences makes the SimpleDateFormat constructor throw.
		DateFormat dateFormat2 = new SimpleDateFormat(dateFormat);

		Calendar select = Calendar.getInstance();
		select.setTimeInMillis(currentRecord.updatedTime);
		int syear = select.get(Calendar.YEAR);
		int sday = select.get(Calendar.DAY_OF_MONTH);
		int smonth = select.get(Calendar.MONTH);

		String selectedDate = dateFormat2.format(select.getTime());
		// Compares year, month and day with today, then steps now back one day at a time. For
		// example, if today is the 10th, a record on the 8th gets the Byesterday prefix, and one
		// on the 6th gets no prefix. Calendar.add rolls across month and year boundaries.
		if (syear == now.get(Calendar.YEAR)
				&& sday == now.get(Calendar.DAY_OF_MONTH)
				&& smonth == now.get(Calendar.MONTH)) {
			selectDateButton.setText(getString(R.string.today) + " "
					+ selectedDate);
		} else {
			now.add(Calendar.DAY_OF_MONTH, -1);
			if (syear == now.get(Calendar.YEAR)
					&& sday == now.get(Calendar.DAY_OF_MONTH)
					&& smonth == now.get(Calendar.MONTH)) {
				selectDateButton.setText(getString(R.string.yesterday) + " "
						+ selectedDate);
			} else {
				now.add(Calendar.DAY_OF_MONTH, -1);
				if (syear == now.get(Calendar.YEAR)
						&& sday == now.get(Calendar.DAY_OF_MONTH)
						&& smonth == now.get(Calendar.MONTH)) {
					selectDateButton.setText(getString(R.string.Byesterday)
							+ " " + selectedDate);
				} else {
					now.add(Calendar.DAY_OF_MONTH, -1);
					if (syear == now.get(Calendar.YEAR)
							&& sday == now.get(Calendar.DAY_OF_MONTH)
							&& smonth == now.get(Calendar.MONTH)) {
						selectDateButton.setText(getString(R.string.BByesterday)
								+ " " + selectedDate);
					} else {
						selectDateButton.setText(selectedDate);
					}
				}
			}
		}
	}

	/**
	 * 取得GPS座標.
	 */
	final void startLocationUpdates() {

		// Both providers are registered only on the first call, or the first after onPause removed
		// them; later calls just read the last known fix.
		if (locationManager == null) {
			// Acquire a reference to the system Location Manager
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Register the listener with the Location Manager to receive
			// location updates
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);

			// Updates are requested at most every 2000 ms with no minimum distance. Both providers
			// feed the same listener.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					2000, 0, locationListener);
		}

		// A GPS fix is preferred, and the network fix is used only when GPS has none.
		Location lastKnownLocation = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastKnownLocation == null) {
			lastKnownLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (lastKnownLocation != null) {
			double lat = lastKnownLocation.getLatitude();
			double lng = lastKnownLocation.getLongitude();

			// The fix overwrites any stored location, and the old preview file is deleted so
			// updateMapImage fetches a new one.
			location = lat + "," + lng;

			File pictureFile = new File(mapFilePath);
			pictureFile.delete();
		}
	}

	/**
	 * 顯示地圖預覽圖.
	 */
	final void updateMapImage() {
		// No usable location disables the clear button and shows an empty frame.
		if (location == null || !location.contains(",")) {
			mapClearButton.setEnabled(false);
			mapImageView.setBackgroundResource(R.drawable.list_selector_background_disabled_light);
			mapImageView.setImageBitmap(null);
		} else {
			File pictureFile2 = new File(mapFilePath);
			// A staged preview file is reused. Otherwise StaticMapThread is started to get one,
			// and nothing more is shown here.
			if (pictureFile2.exists()) {
				mapImageView.setBackgroundDrawable(null);
				mapImageView.setImageBitmap(BitmapFactory
						.decodeFile(mapFilePath));
			} else {
				new StaticMapThread(this).start();
			}
		}
	}

	/**
	 * Update the style of amount text edit.
	 */
	final void updateAmountColor() {
		// Row 0, a negative amount, shows green; otherwise the amount shows orange (255, 121, 75).
		if (signList.getCheckedItemPosition() == 0) {
			amountEdit.setTextColor(Color.GREEN);
		} else {
			amountEdit.setTextColor(Color.rgb(255, 121, 75));
		}
	}

	/**
	 * 切換上一個、下一個頁面.
	 */
	final void switchPage(int direction) {
		// Every page change discards any calculation in progress.
		calcState = 0;
		calcOperator = 0;
		calcValue = 0;

		// The flipper changes child only when it differs from pageIndex, so calling with the same
		// page just refreshes that page's content.
		if (viewFlipper.getDisplayedChild() != pageIndex) {

			// A non-zero direction is recomputed from the two indexes. Going from child 3 back to
			// page 0 gives -1 and the right-push animation; 0 always means no animation.
			if (direction != 0) {
				if (pageIndex > viewFlipper.getDisplayedChild()) {
					direction = 1;
				} else {
					direction = -1;
				}
			}

			if (direction == 1) {
				viewFlipper.setInAnimation(selfActivity,
						R.anim.push_left_in);
				viewFlipper.setOutAnimation(selfActivity,
						R.anim.push_left_out);
			} else if (direction == -1) {
				viewFlipper.setInAnimation(selfActivity,
						R.anim.push_right_in);
				viewFlipper.setOutAnimation(selfActivity,
						R.anim.push_right_out);
			} else {
				viewFlipper.setInAnimation(null);
				viewFlipper.setOutAnimation(null);
			}
			viewFlipper.setDisplayedChild(pageIndex);
		}
		// Any camera preview in the image pad is removed, and the shutter is disabled again.
		takeButton.setEnabled(false);
		imagePadLayout.removeAllViews();

		// A view can have only one parent, so the pad is cleared before the ticket keypad is added
		// back.
		ocrPadLayout.removeAllViews();
		ocrPadLayout.addView(ticketKeypad, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Page 1 focuses the note field. Every other page focuses the amount field and hides the
		// soft keyboard, since the keypad replaces it there.
		if (pageIndex != 1) {
			amountEdit.requestFocus();
			this.hideKeyboard();
		} else {
			noteEdit.requestFocus();
		}

		switch (pageIndex) {
		// The photo page shows the picture only if the file exists, is readable and is not empty,
		// decoded through decodeSampledBitmap with 1024; otherwise the clear button is disabled.
		case 2: {
			File pictureFile = new File(imagePath);
			if (pictureFile.exists() && pictureFile.canRead()
					&& pictureFile.length() > 0) {
				imagePadView.setBackgroundDrawable(null);
				imagePadView.setImageBitmap(AccountBookUtil.decodeSampledBitmap(imagePath,
						1024));
				clearImageButton.setEnabled(true);
			} else {
				imagePadView.setBackgroundResource(R.drawable.list_selector_background_disabled_light);
				imagePadView.setImageBitmap(null);
				clearImageButton.setEnabled(false);
			}
		}
			break;
		case 3:
			updateMapImage();
			break;
		}
	}

	/**
	 * 語音輸入.
	 */
	public final void startVoiceInput() {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
					getString(R.string.voice_input));
			// Request code 1234 is what onActivityResult matches for speech results.
			startActivityForResult(intent, 1234);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 處理選取圖片與語音輸入的結果.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Request code 1 returns a picked image. Its file path is read from the MediaStore
			// DATA column.
			if (requestCode == 1 && resultCode == RESULT_OK) {

				Uri selectedImage = data.getData();

				if (selectedImage != null) {

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Move to first row
					cursor.moveToFirst();

					// An empty cursor makes getString throw, and the outer catch then drops the
					// result.
					imagePath = cursor.getString(0);
					cursor.close();

					// pageIndex is unchanged, so the current page is redrawn with the new image.
					switchPage(0);
				}
			} else if (requestCode == 1234 && resultCode == RESULT_OK) {
				final ArrayList thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Shows the recognised phrases as a single-choice list with the first one
				// preselected; VoiceResultListener handles the pick.
				if (thingsYouSaid.size() > 0) {
					AlertDialog.Builder alert_box = new AlertDialog.Builder(
							selfActivity);
					alert_box.setTitle(R.string.voice_input);
					alert_box.setCancelable(true);

					VoiceResultListener voiceResultClick = new VoiceResultListener(
							this, thingsYouSaid);

					String[] thingsYouSaidArray = (String[]) thingsYouSaid
							.toArray(new String[thingsYouSaid.size()]);
					alert_box.setSingleChoiceItems(thingsYouSaidArray, 0,
							voiceResultClick);

					alert_box.setNegativeButton(
							selfActivity.getString(R.string.cancel), null);
					alert_box.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下載網址內容, 回傳文字或存成檔案.
	 */
	final String downloadUrl(String url, String fileName,
			String encodeName, boolean fileFlag) {
		try {
			ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Proxy properties are set only when there is no active network or it is not Wi-Fi.
			if ((conMan != null)
					&& ((conMan.getActiveNetworkInfo() == null) || (!conMan
							.getActiveNetworkInfo().getTypeName()
							.equals("WIFI")))) {

				// Check if the app is behinds a corporate proxy server.
				String corporateProxyHost = android.net.Proxy
						.getDefaultHost();
				int corporateProxyPort = android.net.Proxy
						.getDefaultPort();
				if (corporateProxyPort != -1 && corporateProxyHost != null) {
					System.setProperty("http.proxyHost", corporateProxyHost);
					System.setProperty("http.proxyPort",
							Integer.toString(corporateProxyPort));
				}
			}

			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			// 設定 header
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-type",
					"text/html; charset=" + encodeName);
			conn.setRequestProperty("Accept-Language", "zh-tw");
			// Connecting and reading each time out after 6 seconds, and the exception is caught
			// below, so the method returns "".
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			conn.connect();

			InputStream in = conn.getInputStream();
			if (in != null) {
				byte[] buf2 = new byte[1000];
				byte[] buf3 = new byte[0];
				int len2 = 0;
				int bufLen = 0;

				// Each read allocates a new array of the running total and copies both parts into
				// it. A 3000-byte body read in 1000-byte chunks builds arrays of 1000, 2000 and
				// 3000 bytes.
				while ((len2 = in.read(buf2)) > 0) {
					bufLen += len2;
					byte[] buf4 = new byte[bufLen];
					System.arraycopy(buf3, 0, buf4, 0, buf3.length);
					System.arraycopy(buf2, 0, buf4, buf3.length, len2);
					buf3 = buf4;
				}
				in.close();
				// In file mode the bytes go to filesDirPath plus fileName, and the method then
				// returns "".
				if (fileFlag) {
					FileOutputStream fos = new FileOutputStream(
							filesDirPath + fileName);
					fos.write(buf3);
					fos.flush();
					fos.close();
				} else {
					// Text mode decodes the whole body with the given charset name.
					return new String(buf3, encodeName);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 選取類別, 並更新收支、圖示與子項目.
	 */
	final void selectCategory(int category) {
		// The sign is derived from the checked list position, not from the argument.
		int selected = categoryList.getCheckedItemPosition();

		// The sign follows the category only for new records, or after the user picks. Otherwise
		// an edited record keeps its stored sign.
		if (selected >= 0 && (recordIndex == -1 || userPicked)) {
			// categoryTypes is 1-based. Type 1 checks row 0, a negative amount, and any other type
			// checks row 1.
			final int categoryType = AccountBook.categoryTypes[selected + 1];

			if (categoryType == 1) {
				signList.setItemChecked(0, true);
				signList.setSelection(0);
			} else {
				signList.setItemChecked(1, true);
				signList.setSelection(1);
			}
			updateAmountColor();

		}

		// The icon array is also 1-based, so category must be zero or more here.
		catImageButton.setImageBitmap(AccountBook.categoryIcons[category + 1]);
		// Only a changed category reloads the sub-items, checks the first one and copies its name
		// into the note.
		if (selectedCategory != category) {

			loadSubItems();
			subItemList.setSelection(0);
			subItemList.setItemChecked(0, true);
			String selectedNote = subItemList.getAdapter()
					.getItem(subItemList.getCheckedItemPosition()).toString();
			noteEdit.setText(selectedNote);

			selectedCategory = category;
		}
	}

	static void showPageWithoutAnimation(Viewer viewer) {
		// Direction 0 shows the current pageIndex with no animation.
		viewer.switchPage(0);
	}

	/**
	 * 儲存記錄; keepOpen 為 true 時繼續新增, 否則結束畫面.
	 */
	static void saveRecord(Viewer viewer, boolean keepOpen) {
		// A save needs an amount that is neither the prompt, empty nor the text "0", and a
		// non-empty note. "0.00" still passes this check.
		if (!viewer.amountEdit.getText().toString().equals(viewer.getString(R.string.click_money))
				&& viewer.noteEdit.getText().toString().length() != 0
				&& viewer.amountEdit.getText().toString().length() != 0
				&& !viewer.amountEdit.getText().toString().equals("0")) {
			viewer.currentRecord.note = viewer.noteEdit.getText().toString();
			viewer.currentRecord.notes = viewer.notesText;
			// List positions go back to the stored 1-based indexes.
			viewer.currentRecord.wayIndex = viewer.typeList.getCheckedItemPosition() + 1;
			viewer.currentRecord.categoryIndex = viewer.categoryList.getCheckedItemPosition() + 1;
			viewer.currentRecord.subCategoryIndex = viewer.subItemList.getCheckedItemPosition() + 1;
			viewer.currentRecord.location = viewer.location;
			viewer.currentRecord.pictureName = viewer.imagePath;
			byte[] mapBytes = null;
			byte[] imageBytes = null;
			try {
				File file = new File(viewer.mapFilePath);
				// A missing or empty staging file leaves the bytes null, so the record's stored
				// picture or thumbnail is cleared.
				if (file.canRead() && file.exists() && file.length() > 0L) {
					FileInputStream fis = new FileInputStream(file);
					mapBytes = new byte[fis.available()];
					fis.read(mapBytes);
					fis.close();
				}
			} catch (Exception e) {
			}
			try {
				File file = new File(viewer.imageFilePath);
				if (file.canRead() && file.exists() && file.length() > 0L) {
					FileInputStream fis = new FileInputStream(file);
					imageBytes = new byte[fis.available()];
					fis.read(imageBytes);
					fis.close();
				}
			} catch (Exception e) {
			}
			viewer.currentRecord.picture = mapBytes;
			viewer.currentRecord.thumbnail = imageBytes;
			// Row 0 stores a negative value. "12.5" with row 0 is saved as -12.5, and with row 1
			// as 12.5.
			if (viewer.signList.getCheckedItemPosition() == 0) {
				viewer.currentRecord.amount = Math.abs(Double.parseDouble(viewer.amountEdit.getText().toString())) * -1.0;
			} else {
				viewer.currentRecord.amount = Math.abs(Double.parseDouble(viewer.amountEdit.getText().toString()));
			}
			String firstTicket = "";
			String secondTicket = "";
			// A ticket is kept only if it has exactly eight characters and is not the prompt text.
			if (!viewer.ticketEdit.getText().toString().equals(viewer.getString(R.string.click_ticket))
					&& viewer.ticketEdit.getText().toString().length() == 8) {
				firstTicket = viewer.ticketEdit.getText().toString();
			}
			if (!viewer.ticketEdit2.getText().toString().equals(viewer.getString(R.string.click_ticket2))
					&& viewer.ticketEdit2.getText().toString().length() == 8) {
				// The separator " & " is added only when the first ticket is present. Two tickets
				// give "12345678 & 87654321"; only the second gives "87654321", which setupViews
				// later puts back into the second field.
				secondTicket = firstTicket.length() == 8 ? " & " + viewer.ticketEdit2.getText().toString()
						: viewer.ticketEdit2.getText().toString();
			}
			viewer.currentRecord.tickets = firstTicket + secondTicket;
			// New records are inserted; existing ones are updated, and no extra entries are
			// created for them.
			if (viewer.recordIndex == -1L) {
				viewer.currentRecordStore.insertRecord(viewer.currentRecord);
				// Exchange comes before repeat. For example, -100 on way 1 with exchange 3 also
				// adds +100 on way 3, with a new creation time.
				if (viewer.exchangeIndex > 0 && viewer.exchangeIndex != viewer.currentRecord.wayIndex) {
					// Add the opposite entry on the exchange target
					viewer.currentRecord.amount = viewer.currentRecord.amount * -1.0;
					viewer.currentRecord.wayIndex = viewer.exchangeIndex;
					Calendar now = Calendar.getInstance();
					viewer.currentRecord.createdTime = now.getTimeInMillis();
					viewer.currentRecordStore.insertRecord(viewer.currentRecord);
				} else if (viewer.repeatMode == 1) {
					// Repeat monthly until the end of the year
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(viewer.currentRecord.updatedTime);
					// Copies are added for each remaining month of the year. A record in March
					// (MONTH 2) adds April through December, which is nine more inserts, each
					// offset from the original date.
					for (int month = cal.get(Calendar.MONTH) + 1; month <= 11; month++) {
						Calendar copy = (Calendar) cal.clone();
						copy.add(Calendar.MONTH, month - cal.get(Calendar.MONTH));
						viewer.currentRecord.createdTime = copy.getTimeInMillis();
						viewer.currentRecord.updatedTime = copy.getTimeInMillis();
						viewer.currentRecordStore.insertRecord(viewer.currentRecord);
					}
				} else if (viewer.repeatMode == 2) {
					// Repeat daily until the end of the month
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(viewer.currentRecord.updatedTime);
					// cal itself is moved day by day. A record on the 28th of a 30-day month adds
					// the 29th and the 30th.
					int day = cal.get(Calendar.DAY_OF_MONTH) + 1;
					int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					for (; day <= lastDay; day++) {
						cal.set(Calendar.DAY_OF_MONTH, day);
						viewer.currentRecord.createdTime = cal.getTimeInMillis();
						viewer.currentRecord.updatedTime = cal.getTimeInMillis();
						viewer.currentRecordStore.insertRecord(viewer.currentRecord);
					}
				}
			} else {
				viewer.currentRecordStore.updateRecord(viewer.currentRecord);
			}
			// Marked before leaving, so the caller gets RESULT_OK either way.
			viewer.dataChanged = true;
			viewer.pushStats();
			// Save-and-new keeps the other fields and recordIndex at -1, so the next save inserts
			// again with fresh timestamps. Only the amount goes back to the prompt.
			if (keepOpen) {
				AccountBookUtil.showToast(viewer.selfActivity, R.string.saved, false);
				Calendar now = Calendar.getInstance();
				viewer.currentRecord.createdTime = now.getTimeInMillis();
				viewer.currentRecord.updatedTime = now.getTimeInMillis();
				viewer.amountEdit.setText(R.string.click_money);
			} else {
				viewer.setResult(Activity.RESULT_OK);
				viewer.finish();
			}
		} else {
			// Toast for a failed validation; nothing is stored.
			AccountBookUtil.showToast(viewer.selfActivity, R.string.err1, false);
		}
	}

	static void selectSubItem(Viewer viewer, int position) {
		// The note is overwritten when the sub-item changes, or when the note is empty even if the
		// same row is tapped again.
		if (viewer.selectedSubCategory != position || viewer.noteEdit.getText().toString().equals("")) {
			viewer.selectedSubCategory = position;
			String selectedNote = viewer.subItemList.getAdapter().getItem(position).toString();
			viewer.noteEdit.setText(selectedNote);
		}
	}

	static void showExchangeDialog(Viewer viewer) {
		LayoutInflater inflater = LayoutInflater.from(viewer);
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		View view = inflater.inflate(R.layout.setup_exchange, null);
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
		builder.setView(view);
		builder.setTitle(viewer.selfActivity.getString(R.string.exchange));
		// The names are copied so that slot 0 can become "no exchange" without changing the shared
		// wayNames array.
		String[] names = new String[AccountBook.wayNames.length];
		System.arraycopy(AccountBook.wayNames, 0, names, 0, AccountBook.wayNames.length);
		names[0] = viewer.selfActivity.getString(R.string.no_exchange);
		ArrayAdapter adapter = new ArrayAdapter(viewer.selfActivity,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Preselects the current exchange choice, so 0 shows "no exchange".
		spinner.setSelection(viewer.exchangeIndex);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(viewer, spinner));
		builder.setPositiveButton(R.string.ok, new ExchangeSpinnerListener(viewer, spinner));
		builder.setNegativeButton(R.string.cancel, new CancelListener(viewer));
		builder.show();
	}

	static void showRepeatDialog(Viewer viewer) {
		View view = LayoutInflater.from(viewer).inflate(R.layout.repeat, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		builder.setView(view);
		builder.setTitle(viewer.selfActivity.getString(R.string.repeat));
		RadioButton noneButton = (RadioButton) view.findViewById(R.id.radioButton1);
		RadioButton monthlyButton = (RadioButton) view.findViewById(R.id.radioButton2);
		RadioButton dailyButton = (RadioButton) view.findViewById(R.id.radioButton3);
		// repeatMode 1 checks monthly, 2 checks daily, and any other value checks none.
		if (viewer.repeatMode == 1) {
			monthlyButton.setChecked(true);
		} else if (viewer.repeatMode == 2) {
			dailyButton.setChecked(true);
		} else {
			noneButton.setChecked(true);
		}
		builder.setPositiveButton(R.string.ok, new RepeatModeDialogListener(viewer, monthlyButton, dailyButton));
		builder.setNegativeButton(R.string.cancel, new EmptyDialogListener(viewer));
		builder.show();
	}

	static void startGeocodeThread(Viewer viewer) {
		new GeocodeThread(viewer).start();
	}

	/**
	 * Builds a "geo:lat,lng" URI for any app that handles map views.
	 */
	static void openMap(Viewer viewer) {
		// A location of "0" or one without a comma is treated as having no location, so no map intent
		// is started.
		if (viewer.location != null && !viewer.location.equals("0") && viewer.location.contains(",")) {
			Uri uri = Uri.parse("geo:" + viewer.location);
			viewer.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	static void showDateDialog(Viewer viewer) {
		LayoutInflater inflater = LayoutInflater.from(viewer);
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		View view = inflater.inflate(R.layout.select_date, null);
		builder.setView(view);
		viewer.datePicker = (DatePicker) view.findViewById(R.id.dp01);
		viewer.timePicker = (TimePicker) view.findViewById(R.id.tp01);
		Calendar cal = Calendar.getInstance();
		// Both pickers start at the record's time, in 24-hour form. Each part has its own catch,
		// so one failing does not block the other.
		cal.setTimeInMillis(viewer.currentRecord.updatedTime);
		try {
			int year = cal.get(Calendar.YEAR);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			viewer.datePicker.updateDate(year, month, day);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			viewer.timePicker.setIs24HourView(true);
			viewer.timePicker.setCurrentHour(hour);
			viewer.timePicker.setCurrentMinute(minute);
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setTitle(cal.getTime().toLocaleString());
		builder.setPositiveButton(R.string.ok, new ViewerDateTimeListener(viewer));
		builder.setNegativeButton(R.string.cancel, new ViewerCancelListener(viewer));
		builder.show();
	}

	static void showNotesDialog(Viewer viewer) {
		LayoutInflater inflater = LayoutInflater.from(viewer);
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		View view = inflater.inflate(R.layout.notes, null);
		builder.setTitle(viewer.getString(R.string.sw2));
		builder.setView(view);
		// Reassigned for each dialog, so the OK listener reads the field that is currently shown.
		viewer.notesEdit = (EditText) view.findViewById(R.id.only_notes);
		viewer.notesEdit.setText(viewer.notesText);
		builder.setPositiveButton(R.string.ok, new ViewerNoteListener(viewer));
		builder.setNegativeButton(R.string.cancel, new ViewerDismissListener(viewer));
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates still running for this screen.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		// Deletes the staging files; setupViews deletes them too before writing.
		new File(mapFilePath).delete();
		new File(imageFilePath).delete();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
			// On a sub-page, back returns to page 0 and the key is consumed. On page 0,
			// finishWithResult runs before the default handling closes the screen.
			if (pageIndex > 0) {
				pageIndex = 0;
				switchPage(-1);
				return true;
			}
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Moves the launch state from "new1" to "new2" the first time this screen pauses in that
		// state.
		if (AccountBook.launchState != null && AccountBook.launchState.equals("new1")) {
			AccountBook.launchState = "new2";
		}
		// The automatic positioning that onResume starts stops while the screen is paused.
		if (autoGps && recordIndex == -1L && locationManager != null) {
			locationManager.removeUpdates(locationListener);
			// Cleared so the next startLocationUpdates registers both providers again.
			locationManager = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Locks the screen to the orientation it currently has.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Auto positioning runs only for new records, and it also refreshes the map preview.
		if (autoGps && recordIndex == -1L) {
			startLocationUpdates();
			updateMapImage();
		}
		super.onResume();
	}

}
