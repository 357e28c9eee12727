/*
 * Drives the main account screen under Robolectric. Each test inserts records straight into the
 * store, starts the book, then replays taps, dialog answers and touch events. It checks the notes
 * that are listed, how many there are and the totals text. Notes are joined in list order with
 * semicolons, so one string checks both which records are listed and their order. The tests cover
 * the licence on first start, long-press delete, period ranges and swipe, search, filters, the
 * paid list order, statistics and week bounds.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;

/** The main screen as the app starts it. */
public class AccountBookTest extends AppTest {
	/**
	 * Casts the found view to TextView. It throws if the id is missing on that screen or is not a
	 * TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int listed(AccountBook book) {
		return book.recordList.getAdapter().getCount();
	}

	static String notes(AccountBook book) {
		String notes = "";
		// Each note is followed by ';'. For example, "Tea;Soup;" means Tea is listed above Soup.
		// An empty list gives "".
		for (AccountRecord rec : book.recordAdapter.items) notes += rec.note + ";";
		return notes;
	}

	@Test
	public void firstStartShowsTheLicenceThenTheCurrentPeriod() throws Exception {
		// With no saved licence value, the book finishes at once and starts the licence screen,
		// which follow then opens.
		prefs().edit().remove("eula_value").commit();
		record("Lunch", -120, 1, 1, day(0));
		AccountBook first = startBook();
		assertTrue(first.isFinishing());
		Activity eula = follow(first);
		// Button02 declines the licence, and the next started intent is ACTION_DELETE. A fresh
		// start shows the licence again, and Button01 then accepts it and opens the book.
		tap(eula, R.id.Button02);
		assertEquals(Intent.ACTION_DELETE, shadowOf(eula).getNextStartedActivity().getAction());
		eula = follow(startBook());
		tap(eula, R.id.Button01);
		AccountBook book = (AccountBook) follow(eula);
		assertEquals(1, listed(book));
		// The expense of -120 is totalled as a positive 120.00, with the record count in brackets.
		assertEquals("Total 120.00 (1)", text(book, R.id.main_totals));
	}

	@Test
	public void longPressDeletesARecordOrTheWholeList() throws Exception {
		Calendar time = day(0);
		record("Soup", -80, 1, 1, time);
		time.add(Calendar.MINUTE, 1);
		record("Cake", -60, 1, 1, time);
		time.add(Calendar.MINUTE, 1);
		record("Tea", -40, 1, 1, time);
		AccountBook book = startBook();
		// The list is newest first (Tea, Cake, Soup), so position 1 is Cake, the middle record.
		book.recordList.getOnItemLongClickListener().onItemLongClick(book.recordList, null, 1, 0);
		// Menu item 0 deletes the one record and item 1 deletes the whole list. Each takes effect
		// after the positive button.
		shadowOf((AlertDialog) dialog()).clickOnItem(0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Tea;Soup;", notes(book));
		assertEquals("Total 120.00 (2)", text(book, R.id.main_totals));
		book.recordList.getOnItemLongClickListener().onItemLongClick(book.recordList, null, 0, 0);
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, listed(book));
	}

	@Test
	public void periodsListTheirRecordsAndSwipeStepsBack() throws Exception {
		Calendar lastMonth = day(0);
		lastMonth.add(Calendar.MONTH, -1);
		// Day 15 of last month puts the record well inside that month, whatever today's date is.
		lastMonth.set(Calendar.DAY_OF_MONTH, 15);
		Calendar lastYear = day(0);
		lastYear.add(Calendar.YEAR, -1);
		lastYear.set(Calendar.MONTH, 5);
		record("now", -1, 1, 1, day(0));
		record("yesterday", -1, 1, 1, day(-1));
		record("week ago", -1, 1, 1, day(-7));
		record("last month", -1, 1, 1, lastMonth);
		record("last year", -1, 1, 1, lastYear);
		AccountBook book = startBook();
		tap(book, R.id.main_period);
		// Each row holds a range button, a note that must then be listed, and a note that must not
		// be listed.
		Object[][] periods = { { R.id.range_today, "now", "yesterday" }, { R.id.range_yesterday, "yesterday", "now" },
				{ R.id.range_this_week, "now", "week ago" }, { R.id.range_last_week, "week ago", "now" },
				{ R.id.range_this_month, "now", "last month" }, { R.id.range_last_month, "last month", "now" },
				{ R.id.range_this_year, "now", "last year" }, { R.id.range_last_year, "last year", "now" } };
		for (Object[] period : periods) {
			tap(book, (Integer) period[0]);
			assertTrue(notes(book).contains(period[1] + ";"));
			assertFalse(notes(book).contains(period[2] + ";"));
		}
		tap(book, R.id.range_all);
		assertEquals(5, listed(book));
		tap(book, R.id.range_this_month);
		long now = SystemClock.uptimeMillis();
		// Down at x 40, move to 150 and up at 300, with event times 4, 15 and 30 ms after now,
		// make a rightward swipe. That swipe steps the range back from this month to last month.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 40 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 300 } }) {
			book.recordList.dispatchTouchEvent(MotionEvent.obtain(now, now + move[1] / 10, move[0], move[1], 100, 0));
		}
		settle();
		assertTrue(notes(book).contains("last month;"));
		assertFalse(notes(book).contains("now;"));
		tap(book, R.id.range_custom);
		// DatePicker months start at 0, so 0 to 11 covers all of last year, the only year that
		// holds "last year".
		book.fromDatePicker.updateDate(lastYear.get(Calendar.YEAR), 0, 1);
		book.toDatePicker.updateDate(lastYear.get(Calendar.YEAR), 11, 31);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("last year;", notes(book));
	}

	@Test
	public void searchWithinTheFiltersOrOverAllDatesAndClear() throws Exception {
		Calendar lastYear = day(0);
		lastYear.add(Calendar.YEAR, -1);
		record("Joe's diner", -1, 1, 1, day(0));
		record("Bus", -1, 1, 1, day(0));
		record("Joe's bar", -1, 1, 1, lastYear);
		AccountBook book = startBook();
		// Neutral searches within the current month: "Joe's" finds only the diner, 1. Positive
		// with "Joe's" searches all dates and finds the diner and the bar, 2. An empty keyword or
		// the negative button brings back this month's 2 records.
		String[] typed = { "Joe's", "", "Joe's", "Bus", "", "Bus", "" };
		int[] buttons = { AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE,
				AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEUTRAL };
		int[] found = { 1, 2, 2, 1, 2, 1, 2 };
		for (int i = 0; i < typed.length; i++) {
			tap(book, R.id.main_search);
			book.searchInput.setText(typed[i]);
			answer(buttons[i]);
			assertEquals(found[i], listed(book));
		}
		// The final empty neutral search leaves no keyword held, and the later range tap still
		// lists this month's 2 records.
		assertEquals(null, book.searchText);
		tap(book, R.id.range_this_month);
		assertEquals(2, listed(book));
	}

	@Test
	public void filterByWayTypeAndFlagsThenClear() throws Exception {
		record("Salary", 3000, 8, 2, day(0));
		// Giving Shoes a ticket number and saving it makes it the only record the receipt check
		// below keeps.
		AccountRecord receipt = record("Shoes", -900, 2, 1, day(0));
		receipt.tickets = "12345678";
		AccountBook.dbHelper.updateRecord(receipt);
		record("Bread", -50, 1, 1, day(0));
		AccountBook book = startBook();
		tap(book, R.id.main_filter);
		// Spinner position 2 matches only Salary, way 2. Position 0 is used below so that the
		// expense and receipt conditions alone single out Shoes.
		book.waySpinner.setSelection(2);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Salary;", notes(book));
		tap(book, R.id.main_filter);
		book.waySpinner.setSelection(0);
		book.expenseRadio.setChecked(true);
		book.receiptCheck.setChecked(true);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Shoes;", notes(book));
		tap(book, R.id.main_clear_filter);
		assertEquals(3, listed(book));
	}

	@Test
	public void listOrderIsAPaidFeature() throws Exception {
		record("old", -1, 1, 1, day(0));
		Calendar later = day(0);
		later.add(Calendar.MINUTE, 1);
		record("new", -1, 1, 1, later);
		AccountBook book = startBook();
		tap(book, R.id.main_order);
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		// Without a licence, the second order choice shows the paid-version dialog and the list
		// stays newest first.
		assertEquals(book.getString(R.string.ab_version_buy_donation), shadowOf((AlertDialog) dialog()).getTitle());
		assertEquals("new;old;", notes(book));
		// Once the static licence flag is set, the same choice reverses the list to oldest first.
		AccountBook.isLicensed = true;
		tap(book, R.id.main_order);
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		settle();
		assertEquals("old;new;", notes(book));
	}

	@Test
	public void statisticsShowTotalsByCategoryOrWay() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		record("Salary", 3000, 8, 2, day(0));
		AccountBook book = startBook();
		tap(book, R.id.main_stats);
		assertEquals(View.VISIBLE, book.chartPanel.getVisibility());
		// The chart text flips signs: the -120 expense shows as 120.00 and the 3000 income as
		// -3000.00, one line per category.
		assertEquals("Food: 120.00\nSalary: -3000.00\n", text(book, R.id.chart_text));
		// The second tab groups by way instead, under the default names Cash for way 1 and Credit
		// card for way 2.
		tap(book, R.id.chart_tab1);
		assertEquals("Cash: 120.00\nCredit card: -3000.00\n", text(book, R.id.chart_text));
		View strip = book.findViewById(R.id.chart_page1);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// All three events sit at x = -width/2 and y 5. The check only needs the text to
			// return to the category totals.
			strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -strip.getWidth() / 2f, 5, 0));
		}
		assertEquals("Food: 120.00\nSalary: -3000.00\n", text(book, R.id.chart_text));
		tap(book, R.id.main_stats);
		assertEquals(View.GONE, book.chartPanel.getVisibility());
	}

	@Test
	public void periodBoundsAndTheFirstDayOfTheWeek() throws Exception {
		Calendar first = day(0);
		// The first record is at 00:00:01 on day 1. The second is one month later minus 2 s, that
		// is 23:59:59 on the last day. The third is 1 s after that, 00:00:00 of next month, so it
		// falls outside this month.
		first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 1);
		Calendar last = (Calendar) first.clone();
		last.add(Calendar.MONTH, 1);
		last.add(Calendar.SECOND, -2);
		Calendar next = (Calendar) last.clone();
		next.add(Calendar.SECOND, 1);
		record("first second", -1, 1, 1, first);
		record("last second", -1, 1, 1, last);
		record("next month", -1, 1, 1, next);
		AccountBook book = startBook();
		// The default range is the current month, listed newest first, so "next month" is absent.
		assertEquals("last second;first second;", notes(book));
		for (boolean mondayFirst : new boolean[] { false, true }) {
			book.mondayFirst = mondayFirst;
			tap(book, R.id.range_this_week);
			Calendar start = Calendar.getInstance();
			// conditions holds the start year, the one-based start month (hence the -1) and the
			// start day at indexes 1 to 3, and the end day at 6.
			start.set(book.conditions[1], book.conditions[2] - 1, book.conditions[3]);
			assertEquals(mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY, start.get(Calendar.DAY_OF_WEEK));
			assertTrue(!start.after(Calendar.getInstance()));
			start.add(Calendar.DATE, 6);
			assertEquals(book.conditions[6], start.get(Calendar.DAY_OF_MONTH));
			tap(book, R.id.range_last_week);
			// The week's last day minus 13 days is this week's start minus 7, which is last week's
			// first day.
			start.add(Calendar.DATE, -13);
			assertEquals(book.conditions[3], start.get(Calendar.DAY_OF_MONTH));
		}
	}
}
