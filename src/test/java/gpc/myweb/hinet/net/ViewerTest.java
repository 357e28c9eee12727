/*
 * Drives the record editor as a user reaches it, from the main list, and checks what each action
 * saves. open() builds the launcher activity once per test, taps "new" or a list row, pauses the
 * main screen and returns the editor it started. close() hands the editor's result code back and
 * resumes the main screen so the list and totals reload. Tests press pad buttons found by their
 * labels, pick list rows, answer dialogs, and feed camera frames, locations and speech results by
 * hand. They then read the rows back through the database helper and the main list's adapter.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The record editor, opened as the app opens it. */
public class ViewerTest extends AppTest {
	/**
	 * Kept for the whole test, so a second open() reuses the same main screen and its list; null
	 * until the first open().
	 */
	private ActivityController<AccountBook> main;
	private AccountBook book;

	/**
	 * A negative row taps the "new" button; otherwise the list row at that position is clicked,
	 * with the row also passed as the id. The main screen is paused as Android pauses the screen
	 * below, so that close() can resume it. The cast fails if the started activity is not a
	 * Viewer.
	 */
	private Viewer open(int row) throws Exception {
		if (main == null) {
			main = Robolectric.buildActivity(AccountBook.class, new Intent(Intent.ACTION_MAIN)).setup();
			book = main.get();
			settle();
		}
		if (row < 0) tap(book, R.id.main_new);
		else book.recordList.performItemClick(null, row, row);
		main.pause();
		return (Viewer) follow(book);
	}

	/**
	 * Only the editor's result code goes back, with no data intent; the editor must already have
	 * finished itself, as after a save or a delete.
	 */
	private void close(Viewer viewer) {
		assertTrue(viewer.isFinishing());
		shadowOf(book).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), null);
		main.resume();
		settle();
	}

	/**
	 * Each character is one key press; 'K' stands for the "000" key, so "7K<" presses 7, 000 and
	 * the key labelled "<".
	 */
	private static void keys(View pad, String labels) {
		for (char c : labels.toCharArray()) tap(key(pad, c == 'K' ? "000" : String.valueOf(c)));
	}

	/**
	 * Depth-first search for the first Button whose whole text equals the label; returns null if
	 * none does.
	 */
	private static View key(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = key(((ViewGroup) view).getChildAt(i), label);
			if (found != null) return found;
		}
		return null;
	}

	private static void pick(ListView list, int row) {
		list.performItemClick(null, row, row);
		settle();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Counts the rows of the records table directly in the helper's database, not through the
	 * list.
	 */
	private static long count() {
		return android.database.DatabaseUtils.queryNumEntries(AccountBook.dbHelper.db, "records");
	}

	// The calculator pad, save and continue, save; the records are in the list.
	@Test
	public void newRecordFromThePadIsSavedIntoTheList() throws Exception {
		Viewer viewer = open(-1);
		// The pad works left to right: (12+30)x2 gives 84, not 12+60=72.
		keys(viewer.amountKeypad, "12+30x2=");
		assertEquals("84", text(viewer.amountEdit));
		pick(viewer.categoryList, 1);
		pick(viewer.subItemList, 2);
		pick(viewer.typeList, 1);
		// Save-and-continue shows "Saved" and keeps the editor open, so the next keys start a
		// second record.
		tap(viewer, R.id.Button15);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		keys(viewer.amountKeypad, "5.5");
		pick(viewer.signList, 1);
		tap(viewer, R.id.Button04);
		close(viewer);
		assertEquals(2, book.recordList.getAdapter().getCount());
		// The first record is -84 and the second, with sign row 1, is +5.5, so the total reads 84
		// - 5.5 = 78.50 over 2 records.
		assertEquals("Total 78.50 (2)", text((TextView) book.findViewById(R.id.main_totals)));
		// The 84 record sits at index 1. Row 1 of the category and way lists is stored as index 2,
		// and the note "Bags" comes from sub-item row 2.
		AccountRecord rec = book.recordAdapter.items.get(1);
		assertEquals("Bags", rec.note);
		assertEquals(-84, rec.amount, 0);
		assertEquals(2, rec.categoryIndex);
		assertEquals(2, rec.wayIndex);
	}

	// A record opened from the list is changed and saved, then deleted.
	@Test
	public void recordFromTheListIsChangedThenDeleted() throws Exception {
		// The createdTime of the inserted record is the key that findRecord looks it up by.
		long uid = record("Lunch", -120, 1, 1, day(0)).createdTime;
		Viewer viewer = open(0);
		// The editor shows the absolute amount with two decimals; after C clears it and 150 is
		// typed, the saved amount keeps the record's minus sign.
		assertEquals("120.00", text(viewer.amountEdit));
		keys(viewer.amountKeypad, "C150");
		tap(viewer, R.id.Button04);
		close(viewer);
		assertEquals(-150, AccountBook.dbHelper.findRecord(uid).amount, 0);
		viewer = open(0);
		// Delete asks for confirmation first; the positive answer removes the row and finishes the
		// editor.
		tap(viewer, R.id.Button03);
		answer(AlertDialog.BUTTON_POSITIVE);
		close(viewer);
		assertNull(AccountBook.dbHelper.findRecord(uid));
		assertEquals(0, book.recordList.getAdapter().getCount());
	}

	// The receipt pad and a QR code in a camera frame give the two receipt numbers.
	@Test
	public void receiptPadAndAQrCodeFromTheCameraFillTheReceipts() throws Exception {
		Viewer viewer = open(-1);
		tap(viewer, R.id.switch_ocr);
		keys(viewer.ticketKeypad, "1234567");
		// The receipt number shows red while it has 7 digits and turns blue at 8.
		assertEquals(Color.RED, viewer.ticketEdit.getCurrentTextColor());
		keys(viewer.ticketKeypad, "89");
		assertEquals("12345678", text(viewer.ticketEdit));
		assertEquals(Color.BLUE, viewer.ticketEdit.getCurrentTextColor());
		// The scanned code fills the second receipt field; both numbers are saved joined by " & ".
		scan(viewer, qr("AB87654321113010500000064"));
		assertEquals("87654321", text(viewer.ticketEdit2));
		keys(viewer.amountKeypad, "64");
		tap(viewer, R.id.Button04);
		assertEquals("12345678 & 87654321", AccountBook.dbHelper.findRecord(viewer.currentRecord.createdTime).tickets);
	}

	/**
	 * Opens the camera pad and drives the surface callbacks by hand at 640x480. Each code then
	 * becomes one 4:2:0 frame of 640*480*3/2 = 460800 bytes. Only the luminance plane is written:
	 * dark modules are 0 and the rest 255. A 200x200 code is centred at left (640-200)/2 = 220 and
	 * top (480-200)/2 = 140. The chroma bytes stay 0. Each frame goes through the camera's preview
	 * callback, then settle() lets the app handle it.
	 */
	private static void scan(Viewer viewer, BitMatrix... codes) {
		tap(viewer, R.id.ocrpad_camera);
		QrCameraView scanner = viewer.scannerView;
		scanner.surfaceCreated(scanner.getHolder());
		scanner.surfaceChanged(scanner.getHolder(), 0, 640, 480);
		for (BitMatrix code : codes) {
			byte[] yuv = new byte[640 * 480 * 3 / 2];
			int left = (640 - code.getWidth()) / 2, top = (480 - code.getHeight()) / 2;
			// The bounds checks keep x-left and y-top inside the matrix before get() is called.
			for (int y = 0; y < 480; y++)
				for (int x = 0; x < 640; x++)
					yuv[y * 640 + x] = (byte) (code.getWidth() > x - left && x >= left && code.getHeight() > y - top && y >= top && code.get(x - left, y - top) ? 0 : 255);
			shadowOf(scanner.camera).invokePreviewCallback(yuv);
			settle();
		}
	}

	/**
	 * The matrix is 200x200, which fits inside the 640x480 frame.
	 */
	private static BitMatrix qr(String text) throws Exception {
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
	}

	// Notes dialog, date and time dialog, previous day and today.
	@Test
	public void notesDateAndDayButtons() throws Exception {
		Viewer viewer = open(-1);
		// Left moves the date back one day and right moves it forward; the button labels relative
		// days by name.
		tap(viewer, R.id.left);
		assertTrue(text(viewer.selectDateButton).startsWith("Yesterday "));
		tap(viewer, R.id.right);
		assertTrue(text(viewer.selectDateButton).startsWith("Today "));
		tap(viewer, R.id.view_notes);
		((EditText) dialog().findViewById(R.id.only_notes)).setText("With Anna");
		answer(AlertDialog.BUTTON_POSITIVE);
		tap(viewer, R.id.select_date);
		// DatePicker months count from 0, so 2 is March; the hour set here ends up in updatedTime.
		viewer.datePicker.updateDate(2024, 2, 1);
		viewer.timePicker.setCurrentHour(9);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("2024-03-01", text(viewer.selectDateButton));
		tap(viewer, R.id.left);
		// One day before 2024-03-01 is 2024-02-29 because 2024 is a leap year.
		assertEquals("2024-02-29", text(viewer.selectDateButton));
		keys(viewer.amountKeypad, "30");
		tap(viewer, R.id.Button04);
		AccountRecord rec = AccountBook.dbHelper.findRecord(viewer.currentRecord.createdTime);
		assertEquals("With Anna", rec.notes);
		assertEquals("2024-02-29 09", new SimpleDateFormat("yyyy-MM-dd HH").format(rec.updatedTime));
	}

	// Monthly and daily repeat.
	@Test
	public void monthlyAndDailyRepeat() throws Exception {
		// repeat() returns the table's total row count. A monthly repeat from 2024-03-27 gives 10
		// rows, March to December. The daily one from 2024-02-27 adds 3 more, the 27th, 28th and
		// 29th, so the earlier 10 are subtracted.
		assertEquals(10, repeat(R.id.radioButton2, 2, 27));
		assertEquals(3, repeat(R.id.radioButton3, 1, 27) - 10);
	}

	// A monthly repeat from a 31st gives one record in each month, on its last day at most.
	@Test
	public void monthlyRepeatFromTheThirtyFirstKeepsOneRecordAMonth() throws Exception {
		// Month 0 is January. The 31st is clamped to each month's last day: 02-29 in 2024, 04-30,
		// 06-30, 09-30 and 11-30.
		repeat(R.id.radioButton2, 0, 31);
		Cursor c = AccountBook.dbHelper.db.rawQuery("SELECT data_time FROM records ORDER BY data_time", null);
		String days = "";
		while (c.moveToNext()) days += new SimpleDateFormat("MM-dd ").format(c.getLong(0));
		c.close();
		assertEquals("01-31 02-29 03-31 04-30 05-31 06-30 07-31 08-31 09-30 10-31 11-30 12-31 ", days);
	}

	/**
	 * Sets the date and checks the given radio button in the repeat dialog. A repeat disables the
	 * transfer switch. The record is then saved with amount 9 and the editor closed, and the row
	 * count is returned.
	 */
	private long repeat(int button, int month, int day) throws Exception {
		Viewer viewer = open(-1);
		tap(viewer, R.id.select_date);
		viewer.datePicker.updateDate(2024, month, day);
		answer(AlertDialog.BUTTON_POSITIVE);
		tap(viewer, R.id.repeat);
		((RadioButton) dialog().findViewById(button)).setChecked(true);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(viewer.exchangeSwitch.isEnabled());
		keys(viewer.amountKeypad, "9");
		tap(viewer, R.id.Button04);
		close(viewer);
		return count();
	}

	// Transfer, behind the licence check; not to the record's own way.
	@Test
	public void transferIsPaidThenMovesTheAmountToAnotherWay() throws Exception {
		Viewer viewer = open(-1);
		// Without the licence flag the transfer switch leads, after one answer, to a dialog whose
		// positive button reads "Market".
		tap(viewer, R.id.switch_exchange);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Market", text(dialog().getButton(AlertDialog.BUTTON_POSITIVE)));
		// Setting the static flag lets the next tap open the transfer dialog itself.
		AccountBook.isLicensed = true;
		tap(viewer, R.id.switch_exchange);
		Spinner ways = (Spinner) dialog().findViewById(R.id.spinner1);
		// Way row 1 is the new record's own way, so it is refused with a toast; row 3 is accepted.
		ways.setSelection(1);
		settle();
		assertEquals("Choose another way than the record's own.", ShadowToast.getTextOfLatestToast());
		ways.setSelection(3);
		answer(AlertDialog.BUTTON_POSITIVE);
		// A transfer disables the repeat button, the mirror of the check in repeat().
		assertFalse(viewer.repeatButton.isEnabled());
		keys(viewer.amountKeypad, "500");
		tap(viewer, R.id.Button04);
		close(viewer);
		assertEquals(2, book.recordList.getAdapter().getCount());
		// One save makes two rows; their order is not relied on, so they are told apart by sign.
		// Both share updatedTime and have opposite amounts.
		AccountRecord a = book.recordAdapter.items.get(0), b = book.recordAdapter.items.get(1);
		AccountRecord from = a.amount < 0 ? a : b, to = a.amount < 0 ? b : a;
		assertEquals(from.updatedTime, to.updatedTime);
		assertEquals(1, from.wayIndex);
		assertEquals(3, to.wayIndex);
		assertEquals(-from.amount, to.amount, 0);
	}

	// Take a picture, clear it, pick one from the gallery.
	@Test
	public void photoFromTheCameraOrTheGalleryAndClear() throws Exception {
		// The phone's /sdcard, where the camera's pictures go, is its shared storage
		if (!new File("/sdcard").exists()) Files.createSymbolicLink(Paths.get("/sdcard"), Paths.get(SDCARD));
		Viewer viewer = open(-1);
		// Button11 opens the image pad; the camera surface is again created and sized by hand.
		tap(viewer, R.id.Button11);
		tap(viewer, R.id.imagepad_camera);
		QrCameraView camera = viewer.cameraView;
		camera.surfaceCreated(camera.getHolder());
		camera.surfaceChanged(camera.getHolder(), 0, 640, 480);
		tap(viewer, R.id.imagepad_take);
		// The photo is written under /sdcard/accountbook/, which exists through the symbolic link
		// to the shared storage.
		assertTrue(viewer.imagePath.startsWith("/sdcard/accountbook/") && new File(viewer.imagePath).exists());
		tap(viewer, R.id.imagepad_clear);
		// Clearing resets imagePath to "non.jpg".
		assertEquals("non.jpg", viewer.imagePath);
		tap(viewer, R.id.imagepad_choose);
		Intent pick = shadowOf(viewer).getNextStartedActivity();
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "cat.jpg");
		// A MediaStore entry holding an 8x8 JPEG is returned as the RESULT_OK answer to the
		// gallery pick intent.
		Uri uri = viewer.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, viewer.getContentResolver().openOutputStream(uri));
		shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(viewer.clearImageButton.isEnabled());
		keys(viewer.amountKeypad, "7");
		tap(viewer, R.id.Button04);
		// On save the chosen picture is kept under the shared storage's Pictures folder; the file
		// is deleted once checked.
		File kept = new File(AccountBook.dbHelper.findRecord(viewer.currentRecord.createdTime).pictureName);
		assertTrue(kept.getParent().equals(SDCARD + "/Pictures") && kept.delete());
	}

	// Position, static map, address into the notes, the map app.
	@Test
	public void locationMapAndAddressAreSavedWithTheRecord() throws Exception {
		Viewer viewer = open(-1);
		// Button10 opens the map pad; its clear button stays disabled until a position is set.
		tap(viewer, R.id.Button10);
		assertFalse(viewer.mapClearButton.isEnabled());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.034);
		here.setLongitude(121.5645);
		shadowOf((LocationManager) viewer.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ConnectivityManager net = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the active network the type name MOBILE before the position is requested.
		ReflectionHelpers.setField(net.getActiveNetworkInfo(), "mTypeName", "MOBILE");
		tap(viewer, R.id.mappad_myplace);
		settle();
		assertTrue(viewer.mapClearButton.isEnabled());
		// The looked-up address goes into the notes followed by a space.
		assertEquals("Taipei 101, Xinyi District, Taipei ", viewer.notesText);
		tap(viewer, R.id.mappad_google);
		// The map app is opened with a geo: URI of latitude and longitude.
		assertEquals("geo:25.034,121.5645", shadowOf(viewer).getNextStartedActivity().getDataString());
		keys(viewer.amountKeypad, "80");
		tap(viewer, R.id.Button04);
		AccountRecord rec = AccountBook.dbHelper.findRecord(viewer.currentRecord.createdTime);
		assertEquals("25.034,121.5645", rec.location);
		// A saved position also stores a non-empty picture, the static map, with its notes.
		assertTrue(rec.picture.length > 0);
		assertEquals(viewer.notesText, rec.notes);
	}

	// Automatic positioning stops while a new record's editor is paused, and starts again.
	@Test
	public void autoPositioningStopsWhileTheEditorIsPaused() {
		// With auto_gps on, a new-record editor (recindex -1) opened directly registers location
		// listeners. It removes them on pause and registers them again on resume.
		prefs().edit().putBoolean("auto_gps", true).commit();
		ActivityController<Viewer> editor = Robolectric.buildActivity(Viewer.class,
				new Intent(RuntimeEnvironment.getApplication(), Viewer.class).putExtra("recindex", -1L)).setup();
		ShadowLocationManager places = shadowOf((LocationManager) editor.get().getSystemService(Context.LOCATION_SERVICE));
		assertFalse(places.getLocationUpdateListeners().isEmpty());
		editor.pause();
		assertTrue(places.getLocationUpdateListeners().isEmpty());
		editor.resume();
		assertFalse(places.getLocationUpdateListeners().isEmpty());
	}

	// Voice input.
	@Test
	public void voiceInputPhraseBecomesTheNote() throws Exception {
		Viewer viewer = open(-1);
		tap(viewer, R.id.voice_input);
		Intent speech = shadowOf(viewer).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		// The recognizer returns two phrases; choosing item 1 in the dialog puts "Toffee" into the
		// note.
		ArrayList<String> said = new ArrayList<String>(Arrays.asList("Coffee", "Toffee"));
		shadowOf(viewer).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, said));
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("Toffee", text(viewer.noteEdit));
	}

	// A code without a receipt number goes to the notes once; a Code 39 receipt gives its number.
	@Test
	public void codesWithoutAReceiptNumberGoToTheNotesOnce() throws Exception {
		Viewer viewer = open(-1);
		tap(viewer, R.id.switch_ocr);
		BitMatrix menu = qr("http://tea.example/menu");
		// The same QR code is scanned twice, yet its text reaches the notes only once, after a
		// leading space; the Code 39 frame fills the second receipt number.
		scan(viewer, menu, menu, new Code39Writer().encode("11312AB24681357" + "0042", BarcodeFormat.CODE_39, 400, 60));
		assertEquals(" http://tea.example/menu", viewer.notesText);
		assertEquals("24681357", text(viewer.ticketEdit2));
		assertEquals(Color.BLUE, viewer.ticketEdit2.getCurrentTextColor());
	}

	// The pad's keys, and the error for an empty note or amount, from the widget.
	@Test
	public void padRulesAndTheEmptyNoteOrAmountErrorFromTheWidget() throws Exception {
		// Opened as from the widget, straight into a new editable record without the main screen.
		Intent widget = new Intent(RuntimeEnvironment.getApplication(), Viewer.class).putExtra("recindex", -1L)
				.putExtra("readonly", false).putExtra("fromWidget", true);
		Viewer viewer = start(Viewer.class, widget);
		// 9-2.5 gives 6.5 and 3x0.5 gives 1.5. A leading point reads as 0.5, so 4x.5 gives 2. Then
		// 7, 000 and "<" give 7000 and drop its last digit, leaving 700.
		keys(viewer.amountKeypad, "9-2.5=");
		assertEquals("6.5", text(viewer.amountEdit));
		keys(viewer.amountKeypad, "3x0.5=");
		assertEquals("1.5", text(viewer.amountEdit));
		keys(viewer.amountKeypad, "4x.5=");
		assertEquals("2", text(viewer.amountEdit));
		keys(viewer.amountKeypad, "7K<");
		assertEquals("700", text(viewer.amountEdit));
		// Saving is refused both with an empty note and with "C00", which leaves the amount at 0.
		// The toast is reset so the second check reads a new toast, and no row is written.
		viewer.noteEdit.setText("");
		tap(viewer, R.id.Button04);
		assertEquals("Enter a note and an amount.", ShadowToast.getTextOfLatestToast());
		viewer.noteEdit.setText("Tea");
		keys(viewer.amountKeypad, "C00");
		assertEquals("0", text(viewer.amountEdit));
		ShadowToast.reset();
		tap(viewer, R.id.Button04);
		assertEquals("Enter a note and an amount.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count());
		keys(viewer.amountKeypad, "5");
		tap(viewer, R.id.Button04);
		assertTrue(viewer.isFinishing());
		assertEquals(-5, AccountBook.dbHelper.summaryTotals[5], 0);
		// An intent with no extras also opens an empty editor; its save gives the second row.
		viewer = start(Viewer.class, new Intent(RuntimeEnvironment.getApplication(), Viewer.class));
		keys(viewer.amountKeypad, "8");
		tap(viewer, R.id.Button04);
		assertEquals(2, count());
	}
}
