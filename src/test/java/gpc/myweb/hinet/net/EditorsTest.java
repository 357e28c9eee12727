/*
 * Opens the settings screen from the main menu, or one of its child editors. It changes values
 * through preference listeners or editor fields, then returns to the main screen and checks the
 * first record row, the stats text or AccountBook's static tables. settings() stores the book and
 * the settings screen in fields, so click, back and row need settings() or open() to have run
 * first. back finishes the settings and sends a cancelled result to the book, and the book then
 * reads the settings again.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and editors, and the search dialog's own screen. */
public class EditorsTest extends AppTest {
	/**
	 * Set by settings(); back and row read it.
	 */
	private AccountBook book;
	private Preferences screen;

	private Preferences settings() throws Exception {
		book = startBook();
		tap(book, R.id.main_menu);
		tap(book, R.id.main_settings);
		return screen = (Preferences) follow(book);
	}

	private Activity click(String key) {
		Preference item = screen.findPreference(key);
		// Calls the preference's click listener directly instead of clicking a view. A preference
		// with no listener throws here.
		item.getOnPreferenceClickListener().onPreferenceClick(item);
		settle();
		return screen;
	}

	private Activity open(String key) throws Exception {
		settings();
		return follow(click(key));
	}

	/** Closes the settings: the main screen reads them again. */
	private void back() {
		screen.finish();
		shadowOf(book).receiveResult(new Intent(book, Preferences.class), Activity.RESULT_CANCELED, null);
		settle();
	}

	private static void choose(ListView list, int row) {
		// Builds the row view through the adapter and passes the row as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	private String row(int id) {
		// Always row 0, the first listed record, built as a fresh view so it reflects the current
		// settings.
		View row = book.recordList.getAdapter().getView(0, null, book.recordList);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void pickedTextColourAndDateFormatReachTheList() throws Exception {
		AccountRecord rec = record("Lunch", -120, 1, 1, day(0));
		settings();
		click("textC2");
		// The colour dialog's content view wraps the colour wheel as the first child of its first
		// child.
		View wheel = ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Presses at y 184, presses again at y 100 and releases there. The saved colour is checked
		// below as 0xFFFF00FF.
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 184);
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
		touch(wheel, MotionEvent.ACTION_UP, 100, 100);
		((ListPreference) screen.findPreference("date_format")).setValue("dd/MM/yyyy");
		back();
		// The colour is stored under textC2 and shows as the text colour of each row's str3.
		assertEquals(0xFFFF00FF, prefs().getInt("textC2", 0));
		View title = book.recordList.getAdapter().getView(0, null, book.recordList).findViewById(R.id.str3);
		assertEquals(0xFFFF00FF, ((TextView) title).getCurrentTextColor());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(rec.updatedTime), row(R.id.str1));
	}

	@Test
	public void settingsItemsChangelogPaidDialogEulaAndLightBackground() throws Exception {
		settings();
		assertEquals("Version 1.0", screen.findPreference("d0").getSummary());
		click("news0");
		assertTrue(((TextView) dialog().findViewById(R.id.myWebView1)).getText().toString().contains("Version 1.0"));
		click("d1");
		// The paid-version dialog has a Market button, and its text lists List order among the
		// paid features.
		assertEquals("Market", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(((TextView) dialog().findViewById(R.id.myWebView1)).getText().toString().contains("List order"));
		assertTrue(follow(click("eula")) instanceof EULA);
		((ListPreference) screen.findPreference("bg_type")).setValue("0");
		back();
		((ListPreference) screen.findPreference("bg_type")).setValue("5");
		// bg_type 0 is applied by the first back and 5 by this one. After that, the title text is
		// black and mybg is shown.
		back();
		assertEquals(Color.BLACK, ((TextView) book.findViewById(R.id.main_title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, book.findViewById(R.id.mybg).getVisibility());
	}

	@Test
	public void renamedCategoryAndSubItemShowInTheRecordRow() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		CategoryName cats = (CategoryName) open("d6");
		// Category row 0 is category 1, the one the Lunch record uses, so its row reads
		// Meals/Brunch.
		choose(cats.categoryList, 0);
		type(cats.nameEdit, "Meals");
		choose(cats.subCategoryList, 0);
		type(cats.subNameEdit, "Brunch");
		tap(cats.saveButton);
		back();
		assertEquals("Meals/Brunch", row(R.id.str5));
	}

	@Test
	public void categoryExpenseFlagGalleryIconDefaultIconAndResetAll() throws Exception {
		CategoryName cats = (CategoryName) open("d6");
		// Row 1 is category 2, read back below through categoryTypes[2] and categoryIcons[2].
		choose(cats.categoryList, 1);
		tap(cats.checkBox);
		tap(cats.pickIconButton);
		File image = new File(cats.getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The gallery result is a content URI whose cursor gives the file path in the _data
		// column. The 200 by 100 PNG then reads back with a width of 100.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_data"));
		cursor.setResults(new Object[][] { { image.getPath() } });
		Uri uri = Uri.parse("content://gallery/1");
		shadowOf(cats.getContentResolver()).setCursor(uri, cursor);
		shadowOf(cats).receiveResult(shadowOf(cats).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		settle();
		// loadData reloads the static category tables from the store, so the checks see what the
		// editor saved.
		AccountBook.loadData();
		// The check box turned the type of category 2 to 0, and reset all below puts it back to 1.
		assertEquals(0, AccountBook.categoryTypes[2]);
		assertEquals(100, AccountBook.categoryIcons[2].getWidth());
		tap(cats.defaultIconButton);
		AccountBook.loadData();
		// The default icon is 48 pixels wide.
		assertEquals(48, AccountBook.categoryIcons[2].getWidth());
		tap(cats.resetAllButton);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, AccountBook.categoryTypes[2]);
		assertTrue(cats.isFinishing());
	}

	@Test
	public void wayOpeningBalanceShowsInTheWayTotals() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		MethodName ways = (MethodName) open("d5");
		// Way row 0 is way 1, the record's way, renamed Wallet.
		choose(ways.listView, 0);
		type(ways.nameEdit, "Wallet");
		type(ways.balanceEdit, "500");
		tap(ways.saveButton);
		back();
		tap(book, R.id.main_stats);
		tap(book, R.id.chart_tab1);
		// The chart shows expenses as positive, so 120 spent minus the 500 opening balance prints
		// -380.00.
		assertEquals("Wallet: -380.00", ((TextView) book.findViewById(R.id.chart_text)).getText().toString().trim());
		assertEquals("Wallet", row(R.id.str6));
	}

	@Test
	public void wayNeedsARowAndResetAllWays() throws Exception {
		MethodName ways = (MethodName) open("d5");
		// Saving with no row chosen changes nothing: way 1 keeps the name Cash, and a must-select
		// toast appears.
		type(ways.nameEdit, "Visa");
		tap(ways.saveButton);
		AccountBook.loadData();
		assertEquals("Cash", AccountBook.wayNames[1]);
		assertEquals(ways.getString(R.string.you_must_select), ShadowToast.getTextOfLatestToast());
		choose(ways.listView, 1);
		// Way row 1 is way 2. Reset all then undoes this balance of 70, restoring the name Credit
		// card and an offset of 0.
		type(ways.balanceEdit, "70");
		tap(ways.saveButton);
		tap(ways.resetAllButton);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Credit card", AccountBook.wayNames[2]);
		assertEquals(0, AccountBook.wayOffsets[2]);
		assertTrue(ways.isFinishing());
	}

	@Test
	public void chosenFolderGetsTheStoreAndTheBookRestarts() throws Exception {
		LocationSelect where = (LocationSelect) open("d7");
		// The first path row is checked on entry.
		assertEquals(0, where.pathList.getCheckedItemPosition());
		String folder = SDCARD + "/accountbook";
		// Any store file left in the folder is removed first so the book creates a new one there,
		// and it is removed again at the end.
		new File(folder, "ab2012.db").delete();
		choose(where.pathList, where.pathNames.indexOf(folder));
		tap(where.useFolderButton);
		assertEquals(folder, prefs().getString("db_path", null));
		assertTrue(where.isFinishing());
		// The finishing screen starts the book again, which opens ab2012.db in the chosen folder.
		follow(where);
		assertEquals(folder + "/ab2012.db", AccountBook.dbHelper.db.getPath());
		new File(folder, "ab2012.db").delete();
	}

	@Test
	public void searchScreenHandsItsKeywordToTheMainScreen() throws Exception {
		// Lunch lies 400 days back, outside the current month, yet the lower-case keyword "lunch"
		// found on the search screen still lists it alone.
		record("Lunch", -120, 1, 1, day(-400));
		record("Taxi", -80, 4, 1, day(0));
		SearchDialog search = start(SearchDialog.class, new Intent());
		type(dialog().findViewById(R.id.EditText10), "lunch");
		answer(AlertDialog.BUTTON_POSITIVE);
		book = (AccountBook) follow(search);
		assertEquals(1, book.recordList.getAdapter().getCount());
		assertEquals("Lunch", row(R.id.str3));
		search = start(SearchDialog.class, new Intent());
		// Negative closes the search screen without starting the book.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(search.isFinishing());
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
