/*
 * Inserts records at fixed offsets from today, places the 2x1 and 2x2 home-screen widgets through
 * the shadow AppWidgetManager and reads the texts of their inflated views. Taps click those views,
 * let the app settle, and return the next activity the application started. That lets each test
 * check both the summary lines and where each button leads.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets as the launcher places them. */
public class WidgetsTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
	private String thisMonth, lastMonth;

	/**
	 * The amounts 1, 20, 300 and 4000 make each total show which records it covers: All is 4321.
	 * If a week ago is still this month, this month is 1+20 = 21 and last month 300. Otherwise the
	 * taxi falls into last month: 1 and 300+20 = 320.
	 */
	private void fourRecords() {
		record("Lunch", -1, 1, 1, day(0));
		record("Taxi", -20, 1, 1, day(-7));
		record("Rent", -300, 1, 1, monthDay(-1));
		record("Phone", -4000, 1, 1, monthDay(-2));
		boolean weekAgoThisMonth = day(-7).get(Calendar.MONTH) == day(0).get(Calendar.MONTH);
		thisMonth = "This month:" + (weekAgoThisMonth ? "21.00" : "1.00");
		lastMonth = "Last month:" + (weekAgoThisMonth ? "300.00" : "320.00");
	}

	/**
	 * The 15th lies inside the target month whatever today is.
	 */
	private static Calendar monthDay(int months) {
		Calendar cal = day(0);
		cal.add(Calendar.MONTH, months);
		cal.set(Calendar.DAY_OF_MONTH, 15);
		return cal;
	}

	private String text(int widget, int id) {
		return ((TextView) launcher.getViewFor(widget).findViewById(id)).getText().toString();
	}

	/**
	 * Returns null if the tap started no activity.
	 */
	private Intent tap(int widget, int id) {
		launcher.getViewFor(widget).findViewById(id).performClick();
		settle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** The 2x1 widget's three modes on taps and its two buttons. */
	@Test
	public void widget2x1ShowsTotalsInThreeModesAndOpensTheEditorAndBook() {
		fourRecords();
		int widget = launcher.createWidget(AccountBookWidget2x1.class, R.layout.widget_2x1);
		// The first mode shows today, this week and last week; each tap on the text switches mode,
		// and the third tap returns to the first.
		assertEquals("Today:1.00\nThis week:1.00\nLast week:20.00", text(widget, R.id.widget_tv1));
		tap(widget, R.id.widget_tv1);
		assertEquals("Today:1.00\n" + thisMonth + "\n" + lastMonth, text(widget, R.id.widget_tv1));
		tap(widget, R.id.widget_tv1);
		assertEquals("All:4321.00\n" + thisMonth + "\n" + lastMonth, text(widget, R.id.widget_tv1));
		tap(widget, R.id.widget_tv1);
		assertTrue(text(widget, R.id.widget_tv1).startsWith("Today:1.00\nThis week:"));
		Intent editor = tap(widget, R.id.widget_bt1);
		assertEquals(Viewer.class.getName(), editor.getComponent().getClassName());
		// The add button opens the editor for a new record, recindex -1.
		assertEquals(-1L, editor.getLongExtra("recindex", 0));
		assertEquals(AccountBook.class.getName(), tap(widget, R.id.widget_bt2).getComponent().getClassName());
	}

	/** The 2x2 widget's totals, recent records and buttons; a record saved from its editor. */
	@Test
	public void widget2x2ShowsTotalsAndRecentRecordsAndARecordSavedFromItsEditor() {
		fourRecords();
		int widget = launcher.createWidget(AccountBookWidget2x2.class, R.layout.widget_2x2);
		assertEquals("All:4321.00\nToday:1.00\nThis week:1.00\nLast week:20.00\n" + thisMonth + "\n" + lastMonth, text(widget, R.id.widget_tv1));
		SimpleDateFormat md = new SimpleDateFormat("MM/dd");
		// Recent records are listed newest first as MM/dd, note and the absolute amount with one
		// decimal.
		assertEquals(md.format(day(0).getTime()) + " Lunch 1.0\n" + md.format(day(-7).getTime()) + " Taxi 20.0\n"
				+ md.format(monthDay(-1).getTime()) + " Rent 300.0\n" + md.format(monthDay(-2).getTime()) + " Phone 4000.0", text(widget, R.id.widget_tv2));
		assertEquals(SearchDialog.class.getName(), tap(widget, R.id.widget_bt3).getComponent().getClassName());
		assertEquals(AccountBook.class.getName(), tap(widget, R.id.widget_bt2).getComponent().getClassName());
		// The editor is started with the very intent the widget sent. After its save, a tap on the
		// list refreshes both texts: All rises from 4321 to 4371 and today from 1 to 51.
		Viewer viewer = start(Viewer.class, tap(widget, R.id.widget_bt1));
		((TextView) viewer.findViewById(R.id.EditText01)).setText("Cake");
		((TextView) viewer.findViewById(R.id.EditText02)).setText("50");
		tap(viewer, R.id.Button04);
		assertTrue(viewer.isFinishing());
		tap(widget, R.id.widget_tv2);
		assertTrue(text(widget, R.id.widget_tv1).startsWith("All:4371.00\nToday:51.00\nThis week:51.00\n"));
		assertTrue(text(widget, R.id.widget_tv2).contains(md.format(day(0).getTime()) + " Cake 50.0\n"));
	}

	/** The summary's rules and a store that was closed. */
	@Test
	public void weeksStartOnMondayIncomeShowsNegativeOnlyFiveRecentAndAClosedStoreReopens() {
		prefs().edit().putBoolean("monday_first", true).commit();
		// (DAY_OF_WEEK + 5) % 7 days back is this week's Monday: Sunday (1) goes back 6 days,
		// Monday (2) goes back 0 and Tuesday (3) goes back 1.
		Calendar monday = day(-(day(0).get(Calendar.DAY_OF_WEEK) + 5) % 7);
		record("Mon", -1, 1, 1, monday);
		monday.add(Calendar.DATE, -1);
		record("Sun", -20, 1, 1, monday);
		monday.add(Calendar.DATE, -7);
		// Income counts against spending: All is 1 + 20 - 300 + 3x5 = -264.
		record("Pay", 300, 1, 1, monday);
		for (int i = 0; i < 3; i++) {
			monday.add(Calendar.DATE, -1);
			record("Old" + i, -5, 1, 1, monday);
		}
		// The database is closed before the widget is placed, so the widget's update must open the
		// store again.
		AccountBook.dbHelper.close();
		int widget = launcher.createWidget(AccountBookWidget2x2.class, R.layout.widget_2x2);
		assertTrue(text(widget, R.id.widget_tv1).startsWith("All:-264.00\n"));
		assertTrue(text(widget, R.id.widget_tv1).contains("\nThis week:1.00\nLast week:20.00\n"));
		// Six records exist but only five are listed; the oldest, Old2, is left out, so the list
		// ends at Old1.
		assertEquals(5, text(widget, R.id.widget_tv2).split("\n").length);
		assertTrue(text(widget, R.id.widget_tv2).endsWith(" Old1 5.0"));
	}
}
