/*
 * Writes backup files of several formats into the accountbook folder on shared storage. It picks
 * each one on the import screen and checks what the main screen lists afterwards. It also encrypts
 * and decrypts the store through the Unlock screen and checks the paid-version gate. Import work
 * runs on threads held by Upgrade, so each test joins the matching thread before following to the
 * next screen; crypted waits the same way for every UnlockTaskThread. The absence of store(),
 * ab2012.db in the app's files folder, shows that encryption replaced the plain store.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Import, encryption and the licence. */
public class ImportLockTest extends AppTest {
	static final String DIR = SDCARD + "/accountbook/";

	private static void write(String name, String text) throws Exception {
		new File(DIR).mkdirs();
		FileOutputStream out = new FileOutputStream(DIR + name);
		// The text is written as BIG5 bytes.
		out.write(text.getBytes("BIG5"));
		out.close();
	}

	private static Upgrade upgrade() {
		return start(Upgrade.class, new Intent(RuntimeEnvironment.getApplication(), Upgrade.class));
	}

	private static Upgrade choose(Upgrade upgrade, String path) {
		// The row is the file's position in backupFiles. A file not in the list gives -1.
		int row = upgrade.backupFiles.indexOf(new File(path));
		upgrade.listView.performItemClick(null, row, row);
		tap(upgrade.importButton);
		return upgrade;
	}

	private static String listed(AccountBook book) {
		String s = "";
		for (AccountRecord r : book.recordAdapter.items) s += r.note + " ";
		return s.trim();
	}

	private static File store() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "ab2012.db");
	}

	private static void password(Unlock unlock, String text) throws Exception {
		unlock.passwordEdit.setText(text);
		tap(unlock.button1);
		crypted();
	}

	private static void crypted() throws Exception {
		// Joins every live UnlockTaskThread so encryption or decryption has finished before the
		// files and toasts are checked.
		for (Thread th : Thread.getAllStackTraces().keySet()) if (th instanceof UnlockTaskThread) th.join();
		settle();
	}

	// An .abd backup found by the import screen from the Export dialog, merged.
	@Test
	public void importMergesABackupChosenFromTheExportDialog() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		Calendar t = day(0);
		// A single .abd line split by '*', starting with the year, month and day. Amount -35, way
		// 2 and subcategory 5 are read back below.
		write("my.abd", t.get(Calendar.YEAR) + "*" + (t.get(Calendar.MONTH) + 1) + "*" + t.get(Calendar.DATE) + "*Tea*-35*2*hot*1*5*0*non.jpg*0*x\r\n");
		AccountBook book = startBook();
		tap(book, R.id.main_menu);
		tap(book, R.id.main_export);
		// Item 2 of the export dialog, confirmed with positive, opens the import screen.
		dialog().getListView().performItemClick(null, 2, 2);
		answer(AlertDialog.BUTTON_POSITIVE);
		Upgrade upgrade = choose((Upgrade) follow(book), DIR + "my.abd");
		// Positive merges, so Lunch stays and Tea is listed after it.
		answer(AlertDialog.BUTTON_POSITIVE);
		upgrade.abdThread.join();
		book = (AccountBook) follow(upgrade);
		assertEquals("Lunch Tea", listed(book));
		AccountRecord tea = book.recordAdapter.items.get(1);
		assertEquals(-35, tea.amount, 0);
		assertEquals(2, tea.wayIndex);
		assertEquals(5, tea.subCategoryIndex);
	}

	// A .csv overwrites the records, an old .sdb database is merged.
	@Test
	public void csvOverwritesAndAnOldDatabaseMerges() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		// A header line, then one row. The amount 80 is read back as -80.0, and 25.0#121.5 becomes
		// the location 25.0,121.5.
		write("a.csv", "ab2012_csv_database\n77," + day(0).getTimeInMillis() + ",d,Rice,x,80,x,x,hot,25.0#121.5,12345678,non.jpg,3,1,2\r\n");
		Upgrade upgrade = choose(upgrade(), DIR + "a.csv");
		// Neutral overwrites, so Lunch is gone and only Rice remains.
		answer(AlertDialog.BUTTON_NEUTRAL);
		upgrade.csvThread.join();
		assertEquals("Rice", listed((AccountBook) follow(upgrade)));
		new File(DIR + "a.csv").delete();
		Calendar t = day(0);
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(DIR + "cwmoney_db1.sdb", null);
		old.execSQL("CREATE TABLE rec_table (c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13)");
		String date = t.get(Calendar.YEAR) + "/" + (t.get(Calendar.MONTH) + 1) + "/" + t.get(Calendar.DATE);
		// Two rows are inserted, and the check below finds one new record, Rent, whose amount is
		// -45.0 and whose notes a*b read back as "a b".
		old.execSQL("INSERT INTO rec_table VALUES (0, '9', ?, '', '3', '4', NULL, '', '', '2', '', '', '', ''), "
				+ "(1, '45', ?, '', '3', '4', 'a*b', '', '', '2', '', '', '', '')", new Object[] { date, date });
		old.close();
		upgrade = choose(upgrade(), DIR + "cwmoney_db1.sdb");
		// Positive merges, so Rice from the CSV stays in front of Rent.
		answer(AlertDialog.BUTTON_POSITIVE);
		upgrade.sdbThread.join();
		AccountBook book = startBook();
		assertEquals("Rice Rent", listed(book));
		AccountRecord rice = book.recordAdapter.items.get(0), rent = book.recordAdapter.items.get(1);
		assertEquals("-80.0 25.0,121.5 3 1 2", rice.amount + " " + rice.location + " " + rice.wayIndex + " " + rice.categoryIndex + " " + rice.subCategoryIndex);
		assertEquals("-45.0 a b 3 3 1", rent.amount + " " + rent.notes + " " + rent.wayIndex + " " + rent.categoryIndex + " " + rent.subCategoryIndex);
	}

	// A .db that is not this app's is refused; a backup of the store overwrites it.
	@Test
	public void foreignDbIsRefusedAndABackupOfTheStoreOverwritesIt() throws Exception {
		write("ab2002_other.db", "not this app's store");
		choose(upgrade(), DIR + "ab2002_other.db");
		// The file's contents are checked, not only its .db name.
		assertEquals("This file is not a database of this app.", shadowOf(dialog()).getMessage());
		new File(DIR + "ab2002_other.db").delete();
		record("Tea", -35, 1, 1, day(0));
		String backup = startBook().backupDatabase();
		record("Lunch", -120, 1, 1, day(0));
		Upgrade upgrade = upgrade();
		// A path that does not exist, run on this thread, leaves the store as it was, so Lunch is
		// still listed.
		upgrade.importPath = backup + ".gone";
		upgrade.dbThread.run();
		assertTrue(listed((AccountBook) follow(upgrade)).contains("Lunch"));
		upgrade = choose(upgrade(), backup);
		// Neutral overwrites the store with the backup taken before Lunch was added, so only Tea
		// is left.
		answer(AlertDialog.BUTTON_NEUTRAL);
		upgrade.dbThread.join();
		assertEquals("Tea", listed((AccountBook) follow(upgrade)));
	}

	// Encrypt (licensed by the test's own call), a wrong password, then decrypt.
	@Test
	public void encryptAndDecryptTheStoreWithAPassword() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		AccountBook book = startBook();
		// The licence flag is set after the book has started and before the encrypt menu is used.
		AccountBook.isLicensed = true;
		tap(book, R.id.main_menu);
		tap(book, R.id.main_encrypt);
		Unlock unlock = (Unlock) follow(book);
		password(unlock, "secret");
		assertTrue(unlock.isFinishing());
		assertEquals("Database encrypted", ShadowToast.getTextOfLatestToast());
		// Encryption removes the plain store file.
		assertFalse(store().exists());
		unlock = (Unlock) follow(startBook());
		password(unlock, "wrong");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(unlock.isFinishing());
		password(unlock, "secret");
		assertEquals("Lunch", listed((AccountBook) follow(unlock)));
	}

	// The Lock button encrypts with the saved password; three wrong passwords close the screen.
	@Test
	public void lockButtonEncryptsWithTheSavedPasswordAndThreeWrongOnesClose() throws Exception {
		// The saved password is kept in CipherUtil's encrypted form, and Lock encrypts with it
		// without asking.
		prefs().edit().putString("in_pwd2", CipherUtil.encrypt("secret")).commit();
		AccountBook book = startBook();
		AccountBook.isLicensed = true;
		tap(book, R.id.main_menu);
		tap(book, R.id.main_lock);
		Activity unlock = follow(book);
		crypted();
		assertTrue(unlock.isFinishing());
		assertTrue(AccountBookUtil.hasEncryptedDb(book));
		Unlock lock = (Unlock) follow(startBook());
		for (int i = 0; i < 3; i++) {
			assertFalse(lock.isFinishing());
			// Each wrong try clears the field. After the third, the screen finishes and the store
			// stays encrypted.
			password(lock, "wrong" + i);
			assertEquals("", lock.passwordEdit.getText().toString());
		}
		assertTrue(lock.isFinishing());
		assertTrue(AccountBookUtil.hasEncryptedDb(book));
	}

	// Back encrypts with the saved password when "Encrypt when leaving" is on, and not when it is off.
	@Test
	public void backEncryptsTheStoreOnlyWithEncryptWhenLeavingOn() throws Exception {
		prefs().edit().putString("in_pwd2", CipherUtil.encrypt("secret")).putBoolean("auto_encrypt_when_exit", false).commit();
		AccountBook book = startBook();
		book.onBackPressed();
		// With the option off, back starts no screen and the plain store remains.
		assertNull(shadowOf(book).getNextStartedActivity());
		assertTrue(book.isFinishing() && store().exists());
		prefs().edit().putBoolean("auto_encrypt_when_exit", true).commit();
		book = startBook();
		AccountBook.isLicensed = true;
		book.onBackPressed();
		follow(book);
		crypted();
		assertTrue(book.isFinishing() && AccountBookUtil.hasEncryptedDb(book));
	}

	// The licence stays refused, and encrypting shows the paid dialog.
	@Test
	public void unlicensedPaidFeaturesShowThePaidDialog() throws Exception {
		// None of these verify values is accepted as a licence.
		for (String text : new String[] { "0", "1a2b3c4d5e", "OLD1a2b3c4d5e" }) {
			prefs().edit().putString("verify", text).commit();
			assertFalse(AccountBookUtil.isVerified(RuntimeEnvironment.getApplication()));
		}
		AccountBook book = startBook();
		tap(book, R.id.main_menu);
		tap(book, R.id.main_encrypt);
		password((Unlock) follow(book), "secret");
		// Without a licence, entering a password leads to the paid dialog and the store stays
		// unencrypted.
		assertEquals("Paid version", shadowOf(dialog()).getTitle());
		assertTrue(store().exists());
		assertFalse(AccountBookUtil.hasEncryptedDb(book));
	}
}
