/*
 * Runs the account book's main screen: it opens the SQLite store through AccountDatabase, fills
 * the shared static tables of categories, sub-items, icons and ways, and lists the records of one
 * period. The date range, filters and keyword are held in conditions, searchText and searchAll.
 * reload starts a RecordQueryThread, and updateViews then shows its adapter, the period title, the
 * total and the statistics that were added into counts and amounts. The static helpers are called
 * by the screen's listeners to move or reset the period, clear filters, open the viewer or delete
 * records. It also exports the listed records to Excel or CSV, copies the store file, and matches
 * stored receipt numbers against a downloaded page of winning numbers.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 電子記帳本主畫面: the records of one period with their totals, and the tables of categories and
 * ways that every screen reads.
 */
public class AccountBook extends Activity implements View.OnClickListener {
	/**
	 * Shared by every screen. reopenDatabase replaces it, and the static loaders read through it,
	 * so it must be open before loadData runs.
	 */
	static AccountDatabase dbHelper;
	/**
	 * The tables below are rebuilt by loadData and indexed by category or way id, with index 0
	 * unused. Their length is the highest stored id plus one.
	 */
	static String[] categoryNames = new String[1];
	/**
	 * Maps a category id to its ten sub-item names; sub-item k is kept at index k - 1.
	 */
	static HashMap<Integer, String[]> categorySubNames = new HashMap<Integer, String[]>();
	static int[] categoryTypes = new int[1];
	static Bitmap[] categoryIcons = new Bitmap[1];
	static String[] wayNames = new String[1];
	static long[] wayOffsets = new long[1];
	static String launchState;
	/**
	 * Set by checkDonation. Licensed needs both a donation level above 0 and LicenseServer's
	 * consent; blocked means donated but not allowed.
	 */
	static boolean isLicensed = false;
	static boolean donationBlocked = false;

	Activity activity = this;
	Handler uiHandler = new AccountBookHandler(this);
	ProgressDialog loadingDialog;
	ListView recordList;
	AccountBookAdapter recordAdapter;
	/** 0 set, 1-3 start and 4-6 end year/month/day, 7-8 value range, 9 way, 10 category, 11-14 flags. */
	int[] conditions = new int[15];
	/**
	 * Statistics slots filled by queryRecords: category i adds to slot i and way w to slot 40 + w,
	 * so the way chart reads from slot 41 on.
	 */
	int[] counts = new int[200];
	double[] amounts = new double[200];
	/**
	 * An index into AccountDatabase.ORDERS, saved as list_order.
	 */
	int listOrder;
	boolean initialized = true;
	/**
	 * While this is set, reload starts no second query thread.
	 */
	boolean loading = false;
	String searchText;
	boolean searchAll = false;
	EditText searchInput;
	DatePicker fromDatePicker, toDatePicker;
	Spinner waySpinner, categorySpinner;
	CheckBox gpsCheck, notesCheck, photoCheck, receiptCheck;
	RadioButton allTypeRadio, expenseRadio, incomeRadio;
	/**
	 * 0 is all dates, 1 year, 2 month, 3 week and 4 day; turnPage's fields and resetPage's
	 * listeners follow this order. The default is month.
	 */
	int periodKind = 2;
	boolean mondayFirst;
	boolean paused = false;
	GestureDetector gestureDetector;
	View chartPanel;
	Animation slideInFromBottom, slideOutToBottom;
	/**
	 * currentChart picks the block of slots, 0 for categories or 1 for ways. When highlightPage is
	 * 0 or above, its colour overrides the current one.
	 */
	int currentChart = 0, highlightPage = -1, lastTouchPage = -1, pageCount = 2;
	boolean showHourMinute;
	String dateFormat;
	String highlightInterval;
	int textColor;
	boolean colorfulText;
	DecimalFormat amountFormat = new DecimalFormat("0.00");
	String verifyCode;
	int backupChoice = 0, exportChoice = 0;
	String dataDir;
	ListView ticketList;
	/**
	 * The receipt dialog's lines and the uid of each winning record, as built by applyResult.
	 */
	List<String> resultLines = new ArrayList<String>();
	List<Long> winIndexes = new ArrayList<Long>();

	View toolbar, weekPanel;
	TextView titleText, totalsText, chartText;
	TextView[] chartTabs = new TextView[2];
	View[] chartPages = new View[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, and the title feature requested before
		// any content view, or the window ignores them.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setTheme(prefs.getString("bg_type", "1").equals("0") ? android.R.style.Theme_Holo_Wallpaper : android.R.style.Theme_Holo);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The licence must be accepted first, and an encrypted store must be opened by its password
		if (prefs.getInt("eula_value", 0) != 3) {
			startActivity(new Intent(this, EULA.class));
			finish();
			return;
		}
		if (AccountBookUtil.hasEncryptedDb(this)) {
			openUnlock(this, false);
			finish();
			return;
		}
		// Upgrade offers the backups it finds, and closes at once when there are none
		if (!prefs.getBoolean("dontshow_upgrade", false)) startActivity(new Intent(this, Upgrade.class));
		// Another screen may have closed the shared store. Opening a fresh one also reloads the
		// tables.
		if (dbHelper == null || dbHelper.isClosed()) reopenDatabase(this);
		// Exported files and copies of the store go to this folder on external storage, which is
		// made here when it is absent.
		dataDir = AccountBookUtil.getSdcardPath() + "/accountbook/";
		new File(dataDir).mkdirs();
		setContentView(R.layout.main);
		recordList = (ListView) findViewById(R.id.record_list);
		toolbar = findViewById(R.id.toolbar);
		weekPanel = findViewById(R.id.week_panel);
		chartPanel = findViewById(R.id.chart_panel);
		titleText = (TextView) findViewById(R.id.main_title);
		totalsText = (TextView) findViewById(R.id.main_totals);
		chartText = (TextView) findViewById(R.id.chart_text);
		// It colours titleText, totalsText and chartText, so it needs them found above.
		readSettings();
		int[] tabs = { R.id.chart_tab0, R.id.chart_tab1 };
		int[] pages = { R.id.chart_page0, R.id.chart_page1 };
		// Tab and page i carry i as their tag, and each gets its own listener instance.
		for (int i = 0; i < pageCount; i++) {
			chartTabs[i] = (TextView) findViewById(tabs[i]);
			chartTabs[i].setTag(i);
			chartTabs[i].setOnClickListener(new TabClickListener(this));
			chartPages[i] = findViewById(pages[i]);
			chartPages[i].setTag(i);
			chartPages[i].setOnTouchListener(new ChartPageTouchListener(this));
		}
		int[] buttons = { R.id.main_filter, R.id.main_order, R.id.main_export, R.id.main_invoice, R.id.main_settings, R.id.range_custom };
		for (int id : buttons) findViewById(id).setOnClickListener(this);
		findViewById(R.id.main_menu).setOnClickListener(new MenuClickListener(this));
		findViewById(R.id.main_period).setOnClickListener(new PeriodClickListener(this));
		findViewById(R.id.main_new).setOnClickListener(new NewRecordClickListener(this));
		findViewById(R.id.main_stats).setOnClickListener(new ToggleViewClickListener(this));
		findViewById(R.id.main_search).setOnClickListener(new SearchClickListener(this));
		findViewById(R.id.main_clear_filter).setOnClickListener(new ClearFilterClickListener(this));
		findViewById(R.id.main_reset_list).setOnClickListener(new ResetListClickListener(this));
		findViewById(R.id.main_clear_page).setOnClickListener(new PageClearListener(this));
		findViewById(R.id.main_reset_page).setOnClickListener(new PageResetListener(this));
		findViewById(R.id.main_lock).setOnClickListener(new LockClickListener(this));
		findViewById(R.id.main_encrypt).setOnClickListener(new EncryptClickListener(this));
		totalsText.setOnClickListener(new RefreshClickListener(this));
		titleText.setOnClickListener(new RefreshAllClickListener(this));
		findViewById(R.id.range_all).setOnClickListener(new AllDatesRangeClickListener(this));
		findViewById(R.id.range_today).setOnClickListener(new TodayRangeClickListener(this));
		findViewById(R.id.range_yesterday).setOnClickListener(new YesterdayRangeClickListener(this));
		findViewById(R.id.range_this_week).setOnClickListener(new ThisWeekRangeClickListener(this));
		findViewById(R.id.range_last_week).setOnClickListener(new LastWeekRangeClickListener(this));
		findViewById(R.id.range_this_month).setOnClickListener(new ThisMonthRangeClickListener(this));
		findViewById(R.id.range_last_month).setOnClickListener(new LastMonthRangeClickListener(this));
		findViewById(R.id.range_this_year).setOnClickListener(new ThisYearRangeClickListener(this));
		findViewById(R.id.range_last_year).setOnClickListener(new LastYearRangeClickListener(this));
		recordList.setOnItemClickListener(new ItemClickListener(this));
		recordList.setOnItemLongClickListener(new ItemLongClickListener(this));
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		// Both animations move a view by its own height in 300 ms: the first up from below into
		// place, the second from place down out of sight.
		slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		slideInFromBottom.setDuration(300);
		slideOutToBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		slideOutToBottom.setDuration(300);
		// The search screen of the widget hands its keyword on
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getInt("default_action") == 1) {
			searchAll = extras.getBoolean("search_all");
			searchText = extras.getString("search_input");
		}
		// Applies the same first range that resetList uses. The keyword read above is already in
		// place when it runs.
		new ThisMonthRangeClickListener(this).onClick(null);
		new SyncThread(this).start();
		// With notify set, a toast is shown when a donation key is present but not allowed.
		checkDonation(this, true);
	}

	/** Reads the look and the list settings. */
	final void readSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String bgType = prefs.getString("bg_type", "1");
		textColor = prefs.getInt("textC2", Color.WHITE);
		// Text keeps readable on the light background 5 and on the dark ones
		if (bgType.equals("5") && textColor == Color.WHITE) {
			textColor = Color.BLACK;
		} else if (!bgType.equals("0") && textColor == Color.BLACK) {
			textColor = Color.WHITE;
		}
		ImageView background = (ImageView) findViewById(R.id.mybg);
		// Background 0 is the wallpaper theme, so the image is hidden. Any other value loads the
		// drawable named bg followed by that value.
		if (bgType.equals("0")) {
			background.setVisibility(View.GONE);
		} else {
			background.setImageResource(getResources().getIdentifier("bg" + bgType, "drawable", getPackageName()));
			background.setVisibility(View.VISIBLE);
		}
		titleText.setTextColor(textColor);
		totalsText.setTextColor(textColor);
		chartText.setTextColor(textColor);
		dateFormat = prefs.getString("date_format", "yyyy-MM-dd");
		mondayFirst = prefs.getBoolean("monday_first", false);
		showHourMinute = prefs.getBoolean("show_hour_minute", false);
		highlightInterval = prefs.getString("highlight_interval", "3");
		colorfulText = prefs.getBoolean("colorful_text", true);
		// Read again here so that the order stored by savePreferences is kept across starts.
		listOrder = prefs.getInt("list_order", 0);
	}

	final void savePreferences() {
		// commit writes synchronously, so the order is stored before this returns.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("list_order", listOrder).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// The store was encrypted from here: the book closes
		if (AccountBookUtil.hasEncryptedDb(this)) finish();
	}

	/** Encrypt when leaving: with a saved password, Unlock encrypts the store as the Lock button does. */
	@Override
	public void onBackPressed() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// in_pwd2 holds the saved password. Unlock is started in auto mode before this screen
		// finishes.
		if (prefs.getBoolean("auto_encrypt_when_exit", true) && prefs.getString("in_pwd2", "").length() > 0) openUnlock(this, true);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the Viewer from openViewer, and the list reloads only when it returns
		// RESULT_OK. Code 3 is Preferences, after which tables and settings are read again.
		// Unlock's code 2 needs nothing here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			reload();
		} else if (requestCode == 3) {
			onRefreshClick(this);
		}
	}

	/** Buttons that open this screen's dialogs and the settings. */
	@Override
	public void onClick(View view) {
		// Any of these buttons hides both panels first.
		toggleToolbar(-1);
		toggleWeekPanel(-1);
		int id = view.getId();
		if (id == R.id.main_filter) {
			View v = LayoutInflater.from(this).inflate(R.layout.filter, null);
			// Spinner rows follow the table indexes, so the saved way and category ids select
			// their row directly, with 0 meaning all.
			waySpinner = choices(v, R.id.filter_way, wayNames, conditions[9]);
			categorySpinner = choices(v, R.id.filter_category, categoryNames, conditions[10]);
			gpsCheck = (CheckBox) v.findViewById(R.id.filter_gps);
			notesCheck = (CheckBox) v.findViewById(R.id.filter_notes);
			photoCheck = (CheckBox) v.findViewById(R.id.filter_photo);
			receiptCheck = (CheckBox) v.findViewById(R.id.filter_receipt);
			allTypeRadio = (RadioButton) v.findViewById(R.id.filter_all);
			expenseRadio = (RadioButton) v.findViewById(R.id.filter_expense);
			incomeRadio = (RadioButton) v.findViewById(R.id.filter_income);
			// The flags 11 to 14 set the boxes. In the radio choice below, a negative lower bound
			// (7) checks expense, a positive upper bound (8) checks income, and neither checks all
			// types.
			gpsCheck.setChecked(conditions[11] > 0);
			notesCheck.setChecked(conditions[12] > 0);
			photoCheck.setChecked(conditions[13] > 0);
			receiptCheck.setChecked(conditions[14] > 0);
			(conditions[7] < 0 ? expenseRadio : conditions[8] > 0 ? incomeRadio : allTypeRadio).setChecked(true);
			new AlertDialog.Builder(this).setTitle(R.string.filter).setView(v).setPositiveButton(R.string.ok, new FilterApplyListener(this))
					.setNegativeButton(R.string.cancel, new DismissNoopListener(this)).show();
		} else if (id == R.id.range_custom) {
			View v = LayoutInflater.from(this).inflate(R.layout.date_range, null);
			fromDatePicker = (DatePicker) v.findViewById(R.id.from_date);
			toDatePicker = (DatePicker) v.findViewById(R.id.to_date);
			// DatePicker counts months from 0, while conditions counts them from 1.
			fromDatePicker.updateDate(conditions[1], conditions[2] - 1, conditions[3]);
			toDatePicker.updateDate(conditions[4], conditions[5] - 1, conditions[6]);
			new AlertDialog.Builder(this).setTitle(R.string.date_range).setView(v).setPositiveButton(R.string.ok, new DateRangeListener(this, false))
					.setNeutralButton(R.string.one_day, new DateRangeListener(this, true)).setNegativeButton(R.string.cancel, new IgnoreClickListener(this)).show();
		} else if (id == R.id.main_order) {
			new AlertDialog.Builder(this).setTitle(R.string.list_order).setSingleChoiceItems(R.array.list_orders, listOrder, new ListOrderClickListener(this))
					.setNegativeButton(R.string.cancel, new ConfirmNoopListener(this)).show();
		} else if (id == R.id.main_export) {
			// Matches the preselected row 0 of the list below.
			backupChoice = 0;
			new AlertDialog.Builder(this).setTitle(R.string.export).setSingleChoiceItems(R.array.backup_choices, 0, new ExportChoiceListener(this))
					.setPositiveButton(R.string.ok, new ExportOptionClickListener(this)).setNegativeButton(R.string.cancel, null).show();
		} else if (id == R.id.main_invoice) {
			View v = LayoutInflater.from(this).inflate(R.layout.invoice, null);
			v.findViewById(R.id.invoice_period1).setOnClickListener(new DownloadTicketClickListener(this));
			v.findViewById(R.id.invoice_period2).setOnClickListener(new TicketDownloadListener(this));
			ticketList = (ListView) v.findViewById(R.id.invoice_list);
			ticketList.setAdapter(new ArrayAdapter<String>(this, R.layout.my_simple_list2, resultLines));
			ticketList.setOnItemClickListener(new RecordItemClickListener(this));
			new AlertDialog.Builder(this).setTitle(R.string.download_ticket).setView(v).setNegativeButton(R.string.ok, null).show();
		} else if (id == R.id.main_settings) {
			// Request code 3 makes onActivityResult read everything again.
			startActivityForResult(new Intent(this, Preferences.class), 3);
		}
	}

	/** A spinner of names whose first row, the unused index 0, means all. */
	private Spinner choices(View view, int id, String[] names, int selected) {
		// Works on a copy, so writing the all label into index 0 leaves the shared table
		// unchanged.
		String[] items = names.clone();
		items[0] = getString(R.string.all_records);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) view.findViewById(id);
		spinner.setAdapter(adapter);
		spinner.setSelection(selected);
		return spinner;
	}

	final void showSearchDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup6, null);
		searchInput = (EditText) view.findViewById(R.id.EditText10);
		searchInput.setText(searchText);
		new AlertDialog.Builder(this).setTitle(R.string.choice6).setView(view).setPositiveButton(R.string.search_all, new SearchKeywordListener(this))
				.setNeutralButton(R.string.search, new ApplyKeywordListener(this)).setNegativeButton(R.string.clear, new ClearKeywordListener(this)).show();
	}

	/** -1 hides the panel, 0 shows or hides it. */
	final void toggleWeekPanel(int mode) {
		// Any mode other than 0 hides the panel; 0 shows it only when it was hidden.
		weekPanel.setVisibility(mode == 0 && weekPanel.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	final void toggleToolbar(int mode) {
		toolbar.setVisibility(mode == 0 && toolbar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	final void reload() {
		if (!loading) {
			loading = true;
			new RecordQueryThread(this).start();
		}
	}

	/**
	 * The dialog is shown even when a query is already running, but in that case reload starts no
	 * new thread.
	 */
	final void reloadWithProgress(int style) {
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setProgressStyle(style);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setMessage(getString(R.string.load_db2));
		loadingDialog.show();
		reload();
	}

	/** Shows the list that RecordQueryThread made, the period, its totals and the statistics. */
	final void updateViews() {
		recordList.setAdapter(recordAdapter);
		recordList.setOnTouchListener(new GestureTouchListener(this));
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		Calendar cal = Calendar.getInstance();
		// Months are stored from 1 and Calendar counts from 0. A set keyword is shown in brackets
		// after the range.
		cal.set(conditions[1], conditions[2] - 1, conditions[3]);
		String title = format.format(cal.getTime());
		cal.set(conditions[4], conditions[5] - 1, conditions[6]);
		title += " ~ " + format.format(cal.getTime());
		titleText.setText(searchText == null ? title : title + " [" + searchText + "]");
		double total = 0;
		// Slots 1 to 40 are the category slots, so each listed record is counted once. The way
		// slots from 41 on hold the same amounts again.
		for (int i = 1; i <= 40; i++) total += amounts[i];
		totalsText.setText(getString(R.string.total) + " " + amountFormat.format(total) + " (" + recordAdapter.getCount() + ")");
		refreshChart();
	}

	/** The statistics: the totals of the list by category (chart 0) or by way (chart 1). */
	final void refreshChart() {
		String[] names = currentChart == 0 ? categoryNames : wayNames;
		String text = "";
		// Only names with at least one record are shown. For example, chart 1 with way 3 reads
		// slot 43.
		for (int i = 1; i < names.length; i++) {
			if (counts[currentChart * 40 + i] > 0) text += names[i] + ": " + amountFormat.format(amounts[currentChart * 40 + i]) + "\n";
		}
		chartText.setText(text);
		updatePageIndicator();
	}

	final void updatePageIndicator() {
		for (int i = 0; i < pageCount; i++) {
			// A highlighted page takes its colour before the current one; all other tabs share a
			// third colour.
			int color = i == highlightPage ? 0xFFB08020 : i == currentChart ? 0xFF2060A0 : 0xFF404040;
			chartTabs[i].setBackgroundColor(color);
			chartPages[i].setBackgroundColor(color);
		}
	}

	static void redrawChart(AccountBook book) {
		book.refreshChart();
	}

	static void switchChart(AccountBook book) {
		book.refreshChart();
	}

	static void openViewer(AccountBook book, long uid, boolean readonly) {
		Intent intent = new Intent(book, Viewer.class);
		// A recindex of -1 asks for a new record, which is what openNewRecord passes. Request code
		// 1 reloads the list on RESULT_OK.
		intent.putExtra("recindex", uid);
		intent.putExtra("readonly", readonly);
		book.startActivityForResult(intent, 1);
	}

	/** A new record. */
	static void openNewRecord(AccountBook book) {
		openViewer(book, -1L, false);
	}

	static void confirmDelete(AccountBook book, long uid, String text) {
		new AlertDialog.Builder(book).setTitle(R.string.del_title).setMessage(book.getString(R.string.del_msg) + text)
				.setPositiveButton(R.string.ok, new DeleteRecordListener(book, uid)).setNegativeButton(R.string.cancel, new CancelDialogListener(book)).show();
	}

	static void deleteAll(AccountBook book) {
		new AlertDialog.Builder(book).setTitle(R.string.deleteall).setMessage(R.string.del_msg)
				.setPositiveButton(R.string.ok, new DeleteAllListener(book)).setNegativeButton(R.string.cancel, new CloseDialogListener(book)).show();
	}

	/** Moves the period to the previous (0) or next (1) one of its kind. */
	static void turnPage(AccountBook book, int direction) {
		// Indexed by periodKind. Slot 0 is never read, because kind 0 (all dates) keeps the range
		// as it is.
		int[] fields = { 0, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DATE };
		if (book.periodKind > 0) {
			Calendar cal = Calendar.getInstance();
			cal.set(book.conditions[1], book.conditions[2] - 1, book.conditions[3]);
			// The new start is the old start moved by one period; the end is that start plus one
			// period, minus a day. For example, with the month kind, a start on the 1st of March
			// and direction 0, the start becomes the 1st of February and the end the last day of
			// February.
			cal.add(fields[book.periodKind], direction == 1 ? 1 : -1);
			book.conditions[1] = cal.get(Calendar.YEAR);
			book.conditions[2] = cal.get(Calendar.MONTH) + 1;
			book.conditions[3] = cal.get(Calendar.DAY_OF_MONTH);
			cal.add(fields[book.periodKind], 1);
			cal.add(Calendar.DATE, -1);
			book.conditions[4] = cal.get(Calendar.YEAR);
			book.conditions[5] = cal.get(Calendar.MONTH) + 1;
			book.conditions[6] = cal.get(Calendar.DAY_OF_MONTH);
		}
		// Reloads even when kind 0 left the range unchanged.
		book.reloadWithProgress(1);
	}

	static void clearFilter(AccountBook book) {
		// Indexes 7 to 14 are the value range, way, category and the four flags. The dates in 0 to
		// 6 are kept.
		Arrays.fill(book.conditions, 7, 15, 0);
		book.searchText = null;
		book.searchAll = false;
		book.reloadWithProgress(1);
	}

	/** Back to the first list: this month, with no keyword and no filter. */
	static void resetList(AccountBook book) {
		Arrays.fill(book.conditions, 7, 15, 0);
		book.searchText = null;
		book.searchAll = false;
		new ThisMonthRangeClickListener(book).onClick(null);
	}

	/** All dates. */
	static void clearPage(AccountBook book) {
		new AllDatesRangeClickListener(book).onClick(null);
	}

	/** Back to the present period of its kind. */
	static void resetPage(AccountBook book) {
		View.OnClickListener[] present = { new AllDatesRangeClickListener(book), new ThisYearRangeClickListener(book),
				new ThisMonthRangeClickListener(book), new ThisWeekRangeClickListener(book), new TodayRangeClickListener(book) };
		// The array order must follow periodKind: 0 all, 1 year, 2 month, 3 week, 4 day.
		present[book.periodKind].onClick(null);
	}

	static void refresh(AccountBook book) {
		book.reloadWithProgress(1);
	}

	/** Reads the tables and the settings again, then the list. */
	static void onRefreshClick(AccountBook book) {
		// The tables are read first, so the list and its chart use the new names.
		loadData();
		book.readSettings();
		book.reloadWithProgress(1);
	}

	/**
	 * Opens Unlock with request code 2. onBackPressed passes true to request auto mode.
	 */
	static void openUnlock(AccountBook book, boolean autoMode) {
		Intent intent = new Intent(book, Unlock.class);
		intent.putExtra("auto_mode", autoMode);
		book.startActivityForResult(intent, 2);
	}

	static void checkDonation(Context context, boolean notify) {
		boolean donated = AccountBookUtil.getDonationLevel(context) > 0;
		// A donation level above 0 alone is not enough; LicenseServer must also allow it.
		isLicensed = donated && LicenseServer.allows(context);
		donationBlocked = donated && !isLicensed;
		if (notify && donationBlocked) AccountBookUtil.showToast(context, R.string.reinstall_key, true);
	}

	static void reopenDatabase(Context context) {
		// While the file is copied or encrypted, no store is opened, and dbHelper and the tables
		// stay as they were.
		if (!AccountDatabase.databaseDisabled) {
			dbHelper = new AccountDatabase(context, true, false);
			loadData();
		}
	}

	/** Fills the tables of categories, sub-items, icons and ways from the store; index 0 stays unused. */
	static void loadData() {
		// Rows are ordered by cat1 and then cat2, so each category's row with cat2 0 comes before
		// its sub-items, which need the array that row creates.
		Cursor c = dbHelper.db.rawQuery("SELECT cat1, cat2, cat_name, cat_type, cat_icon FROM cat ORDER BY cat1, cat2", null);
		// The last row carries the highest id, so each array is that id plus one long. For
		// example, ids 1 to 12 give length 13. An empty table gives length 1, which is only the
		// unused index 0.
		int n = c.moveToLast() ? c.getInt(0) + 1 : 1;
		categoryNames = new String[n];
		categoryTypes = new int[n];
		categoryIcons = new Bitmap[n];
		categorySubNames = new HashMap<Integer, String[]>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			int i = c.getInt(0);
			if (c.getInt(1) == 0) {
				categoryNames[i] = c.getString(2);
				categoryTypes[i] = c.getInt(3);
				categorySubNames.put(i, new String[10]);
				byte[] icon = c.getBlob(4);
				try {
					// A stored icon is used first; otherwise the asset named after the id, such as
					// 3.png, is loaded. A failure leaves that icon null.
					categoryIcons[i] = icon != null ? BitmapFactory.decodeByteArray(icon, 0, icon.length)
							: BitmapFactory.decodeStream(dbHelper.context.getAssets().open(i + ".png"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Sub-item row cat2 k, from 1 to 10, goes to index k - 1.
				categorySubNames.get(i)[c.getInt(1) - 1] = c.getString(2);
			}
		}
		c.close();
		c = dbHelper.db.rawQuery("SELECT way_id, way_name, way_offset FROM way ORDER BY way_id", null);
		// The way arrays are sized the same way: the highest way_id plus one.
		n = c.moveToLast() ? c.getInt(0) + 1 : 1;
		wayNames = new String[n];
		wayOffsets = new long[n];
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			wayNames[c.getInt(0)] = c.getString(1);
			wayOffsets[c.getInt(0)] = c.getLong(2);
		}
		c.close();
	}

	/** Writes category index, its sub-items, type and icon from the tables into the store. */
	static void saveCategory(int index) {
		// Row 0 is the category itself and rows 1 to 10 are its sub-items. Each write replaces the
		// stored row with the same (cat1, cat2) key.
		for (int j = 0; j <= 10; j++) {
			ContentValues values = new ContentValues();
			values.put("cat1", index);
			values.put("cat2", j);
			values.put("cat_name", j == 0 ? categoryNames[index] : categorySubNames.get(index)[j - 1]);
			values.put("cat_type", categoryTypes[index]);
			// Only row 0 carries the icon. Replace writes a whole new row, so when no icon is set
			// the stored one is dropped and loadData falls back to the asset.
			if (j == 0 && categoryIcons[index] != null) {
				ByteArrayOutputStream icon = new ByteArrayOutputStream();
				categoryIcons[index].compress(Bitmap.CompressFormat.PNG, 100, icon);
				values.put("cat_icon", icon.toByteArray());
			}
			dbHelper.insertRow("cat", values);
		}
	}

	static void saveWay(int index) {
		// The store reads wayNames and wayOffsets at this index, so the tables must hold the new
		// values before this call.
		dbHelper.saveWay(index);
	}

	/** Offers Excel, CSV and a copy of the store, for the records of the list. */
	static void exportDatabase(AccountBook book) {
		new AlertDialog.Builder(book).setTitle(R.string.export).setItems(R.array.export_types, new ExportTypeClickListener(book, 0)).show();
	}

	private String exportPath(String prefix, String ending) {
		// The timestamp runs to the second, so exports made in different seconds get different
		// names.
		return dataDir + prefix + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ending;
	}

	/** Writes the listed records, at most maxRows of them when it is above 0; the file's path, or null. */
	final String exportExcel(int maxRows) {
		String path = exportPath("ab2012_", ".xls");
		try {
			ExcelExporter exporter = new ExcelExporter(activity);
			exporter.setFilePath(path);
			// maxRows is passed on as the row limit. Any exception gives null instead of a path.
			exporter.setRecords(recordAdapter.items, maxRows);
			exporter.export();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String csvText(String text) {
		// A comma would split a field and a CR would break the CRLF row ends. Null becomes empty.
		return text == null ? "" : text.replace(",", " ").replace("\r", "");
	}

	/** Writes the listed records in the form that Upgrade's CSV import reads back. */
	final String exportCsv(int maxRows) {
		String path = exportPath("ab2012_", ".csv");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The first line marks the file for the import. Rows follow, joined by CRLF, with none
		// after the last row.
		StringBuilder csv = new StringBuilder("ab2012_csv_database\n");
		// For example, maxRows 50 with 30 listed records writes 30 rows. A value of 0 or less
		// writes all rows.
		int rows = maxRows > 0 ? Math.min(maxRows, recordAdapter.items.size()) : recordAdapter.items.size();
		for (int i = 0; i < rows; i++) {
			AccountRecord rec = recordAdapter.items.get(i);
			// Each row holds createdTime, updatedTime, the formatted time, name, category, the
			// amount negated as the list shows it, way, sub-item, memo, location, tickets, picture
			// name, and then the raw way, category and sub-item ids. Location and picture name
			// have their commas turned into #.
			csv.append(i > 0 ? "\r\n" : "").append(rec.createdTime).append(',').append(rec.updatedTime).append(',')
					.append(format.format(rec.updatedTime)).append(',').append(csvText(rec.note)).append(',')
					.append(csvText(categoryNames[rec.categoryIndex])).append(',').append(rec.amount * -1).append(',')
					.append(csvText(wayNames[rec.wayIndex])).append(',').append(csvText(categorySubNames.get(rec.categoryIndex)[rec.subCategoryIndex - 1])).append(',')
					.append(csvText(rec.notes)).append(',').append(rec.location.replace(",", "#")).append(',').append(csvText(rec.tickets)).append(',')
					.append(rec.pictureName.replace(",", "#")).append(',').append(rec.wayIndex).append(',').append(rec.categoryIndex).append(',').append(rec.subCategoryIndex);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The text is encoded as BIG5 bytes; characters outside that set are replaced.
			out.write(csv.toString().getBytes("BIG5"));
			out.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Copies the store to a file that the import screen finds; its path, or null. */
	final String backupDatabase() {
		String path = exportPath("ab2002_", ".db");
		// The path is taken before close, while db is still open.
		String dbPath = dbHelper.db.getPath();
		// The store is closed while its file is copied, as DbCopyThread does, and opened again
		dbHelper.close();
		try {
			FileChannel src = new FileInputStream(dbPath).getChannel();
			FileChannel dst = new FileOutputStream(path).getChannel();
			// transferFrom copies the whole file, from position 0, in one call.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and on failure alike, so the store and tables are open again either
			// way. A path is returned only when the copy finished.
			reopenDatabase(activity);
		}
	}

	final void runTask(String url, String fileName, String charset, int code) {
		new DownloadThread(this, url, fileName, charset, code).start();
	}

	/**
	 * Reads period code (0 the first, 1 the second) of the winning numbers page: "period <year>
	 * <first month> <second month>", then "special" and "grand" numbers that win whole, and
	 * "first" and "additional" numbers whose last three digits win. Lists the records of those two
	 * months whose receipts win, between a title line and a count line; false when the page has
	 * no such period.
	 */
	static boolean applyResult(AccountBook book, String text, int code) {
		// The text before the first marker is periods[0], so code 0 reads periods[1]. Fewer pieces
		// mean the page lacks that period.
		String[] periods = text.split("period");
		if (periods.length < code + 2) return false;
		String[] words = periods[code + 1].trim().split("\\s+");
		List<String> whole = new ArrayList<String>();
		List<String> tails = new ArrayList<String>();
		String kind = "";
		// Words 0 to 2 are the year and the two months. A non-numeric word sets the prize kind for
		// the numbers that follow it. For example, after special, 12345678 must match whole; after
		// first, 87654321 matches by its tail 321.
		for (int i = 3; i < words.length; i++) {
			if (!words[i].matches("\\d+")) {
				kind = words[i];
			} else if (kind.equals("special") || kind.equals("grand")) {
				whole.add(words[i]);
			} else {
				tails.add(words[i].substring(Math.max(0, words[i].length() - 3)));
			}
		}
		Calendar cal = Calendar.getInstance();
		// The window starts at midnight on the 1st of the first month.
		cal.set(Integer.parseInt(words[0]), Integer.parseInt(words[1]) - 1, 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		String from = String.valueOf(cal.getTimeInMillis());
		// The second month counts from 1, so used as a 0-based month it gives the month after it.
		// For example, months 1 and 2 end the window at the 1st of March. A second month of 12
		// rolls over to January of the next year.
		cal.set(Integer.parseInt(words[0]), Integer.parseInt(words[2]), 1);
		List<String> lines = new ArrayList<String>();
		List<Long> uids = new ArrayList<Long>();
		// The first line names the period, and the count line is added last.
		lines.add(book.getString(R.string.invoice_period, words[0], words[1], words[2]));
		SimpleDateFormat format = new SimpleDateFormat(book.dateFormat);
		Cursor c = dbHelper.db.rawQuery("SELECT data_uid, data_time, data_name, data_ticket FROM records WHERE data_time >= ? AND data_time < ? AND data_ticket != ''",
				new String[] { from, String.valueOf(cal.getTimeInMillis()) });
		while (c.moveToNext()) {
			// A record may hold several receipts joined by " & ". The break lists the record only
			// once, even when more than one receipt wins.
			for (String ticket : c.getString(3).split(" & ")) {
				boolean win = whole.contains(ticket);
				for (String tail : tails) win |= ticket.endsWith(tail);
				if (win) {
					lines.add(format.format(c.getLong(1)) + " " + c.getString(2) + " " + ticket);
					uids.add(c.getLong(0));
					break;
				}
			}
		}
		c.close();
		lines.add(book.getString(R.string.invoice_count, uids.size()));
		book.resultLines = lines;
		book.winIndexes = uids;
		return true;
	}
}
