package gpc.myweb.hinet.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The setup every test shares: the stand-in server, the licence accepted, a new store with its
 * defaults, and the steps of a user: start the book, tap, answer a dialog, follow a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The phone's shared storage, a folder where the import screen looks for backups. */
	static final String SDCARD = "/storage/sdcard0";
	/**
	 * Only grows, giving each record a distinct createdTime; lookups such as findRecord go by it.
	 */
	private static long nextUid = 1;

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void newStore() {
		// The static helper outlives a test, so the previous store is closed before a new one
		// opens.
		if (AccountBook.dbHelper != null) AccountBook.dbHelper.close();
		AccountBook.dbHelper = null;
		// Static flags also outlive a test; some tests set isLicensed to true.
		AccountDatabase.databaseDisabled = false;
		AccountBook.isLicensed = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(SDCARD));
		// Only files directly in the folder are removed; listFiles gives null when the folder is
		// absent.
		File[] old = new File(SDCARD + "/accountbook").listFiles();
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		// eula_value 3 lets startBook reach the main screen; one test removes it to see the
		// licence.
		prefs().edit().putInt("eula_value", 3).putBoolean("dontshow_upgrade", true).commit();
		AccountBook.reopenDatabase(RuntimeEnvironment.getApplication());
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Runs the looper while the app's threads finish their work. */
	static void settle() {
		// Fifteen rounds of idle plus a 20 ms sleep, about 300 ms, give background threads time to
		// post results.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A record of the given day of this month's calendar fields, stored as the editor stores it. */
	static AccountRecord record(String note, double amount, int category, int way, Calendar time) {
		AccountRecord rec = new AccountRecord();
		rec.createdTime = nextUid++;
		rec.updatedTime = time.getTimeInMillis();
		rec.note = note;
		rec.amount = amount;
		rec.categoryIndex = category;
		rec.wayIndex = way;
		AccountBook.dbHelper.insertRecord(rec);
		return rec;
	}

	static Calendar day(int daysFromToday) {
		Calendar cal = Calendar.getInstance();
		// Noon keeps the time clear of midnight, so day shifts and daylight saving keep the
		// intended date.
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.add(Calendar.DATE, daysFromToday);
		return cal;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	static AccountBook startBook() {
		return start(AccountBook.class, new Intent(Intent.ACTION_MAIN));
	}

	/** Opens the screen that activity started last, as Android would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Needs an explicit intent; none started, or one without a component, throws
		// NullPointerException.
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static void tap(View view) {
		view.performClick();
		settle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the dialog on top: AlertDialog.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE. */
	static void answer(int button) {
		dialog().getButton(button).performClick();
		settle();
	}
}
