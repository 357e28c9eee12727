/*
 * Exports records through the main screen's export dialog as Excel, CSV or a database backup. Each
 * file is then read back with jxl, through the import screen or through the backup checks, and its
 * path is taken from the message of the last dialog. The receipt lottery check is also run for two
 * periods, checking the listed lines and the creation times of winning records. export and check
 * store the started book in a field that waitLoading and the assertions read.
 */
package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jxl.FormulaCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Export from the main screen and the invoice lottery check. */
public class ExportTest extends AppTest {
	/**
	 * Set by export and check; waitLoading and the assertions read it.
	 */
	private AccountBook book;

	private static void item(int position) {
		// Clicks the dialog's list item by position with no view, then lets the reaction run.
		dialog().getListView().performItemClick(null, position, 0);
		settle();
	}

	private void waitLoading() {
		// Stops once the loading dialog is gone or after 50 settle rounds. Each round is 15 idles
		// 20 ms apart, so the wait is about 15 seconds at most.
		for (int i = 0; i < 50 && book.loadingDialog != null && book.loadingDialog.isShowing(); i++) settle();
	}

	private String export(int choice, int type) {
		book = startBook();
		tap(book, R.id.main_menu);
		tap(book, R.id.main_export);
		item(choice);
		answer(AlertDialog.BUTTON_POSITIVE);
		// A negative type skips the format choice, which the database backup does not ask for.
		if (type >= 0) item(type);
		waitLoading();
		return shadowOf(dialog()).getMessage().toString();
	}

	private static AccountRecord ticket(String note, String memo, int month, int date) {
		Calendar time = day(0);
		// The year is fixed at 2026, so each record falls inside or outside the September-October
		// and July-August periods checked below.
		time.set(2026, month - 1, date);
		AccountRecord rec = record(note, -100, 1, 1, time);
		// The memo holds receipt numbers, with several joined by " & ".
		rec.tickets = memo;
		AccountBook.dbHelper.updateRecord(rec);
		return rec;
	}

	private AlertDialog check(int button) {
		book = startBook();
		tap(book, R.id.main_menu);
		tap(book, R.id.main_invoice);
		AlertDialog invoice = dialog();
		download(invoice, button);
		return invoice;
	}

	private void download(AlertDialog invoice, int button) {
		tap(invoice.findViewById(button));
		waitLoading();
	}

	private static List<Object> fields(AccountRecord r) {
		// Every stored field of a record, so a round trip can be compared in one equality check.
		return Arrays.asList(r.updatedTime, r.note, r.amount, r.wayIndex, r.categoryIndex, r.subCategoryIndex, r.notes, r.tickets, r.location, r.pictureName);
	}

	// Excel export read back with jxl, then open
	@Test
	public void excelExportHoldsTheListAndItsSumThenOpens() throws Exception {
		record("Lunch", -120, 1, 2, day(0));
		record("Salary", 3000, 2, 1, day(0));
		// Choice 0 with type 0 is Excel and with type 1 is CSV. Choice 1 is the backup, and item 2
		// leads to the import screen.
		String path = export(0, 0);
		Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
		assertEquals("Date", sheet.getCell(0, 0).getContents());
		assertEquals("Receipt", sheet.getCell(7, 0).getContents());
		int row = sheet.findCell("Lunch").getRow();
		// Amounts are written with their sign flipped: -120 becomes 120 and 3000 becomes -3000.
		assertEquals(120, ((NumberCell) sheet.getCell(2, row)).getValue(), 0);
		assertEquals(AccountBook.wayNames[2], sheet.getCell(3, row).getContents());
		assertEquals(-3000, ((NumberCell) sheet.getCell(2, sheet.findCell("Salary").getRow())).getValue(), 0);
		// The header takes row 1, the two records rows 2 and 3 of column C, and the sum sits in
		// zero-based row 3 below them.
		assertEquals("SUM(C2:C3)", ((FormulaCell) sheet.getCell(2, 3)).getFormula());
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent open = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/vnd.ms-excel", open.getType());
	}

	// CSV export imported back through the import screen
	@Test
	public void csvExportImportsBackIntoAnEmptyStore() throws Exception {
		// A non-ASCII note, a fractional amount, joined tickets and a location containing a comma
		// must all survive the CSV round trip.
		AccountRecord a = record("午餐便當", -120.5, 3, 2, day(0));
		a.subCategoryIndex = 2;
		a.notes = "rice";
		a.tickets = "12345678 & 87654321";
		a.location = "25.03,121.56";
		AccountBook.dbHelper.updateRecord(a);
		AccountRecord b = record("Salary", 3000, 2, 1, day(0));
		String path = export(0, 1);
		// Emptying the records table leaves the import as the only source of the two records.
		AccountBook.dbHelper.clearTable("records");
		tap(book, R.id.main_export);
		item(2);
		answer(AlertDialog.BUTTON_POSITIVE);
		Upgrade upgrade = (Upgrade) follow(book);
		// The exported file is selected by its position in backupFiles.
		upgrade.listView.setItemChecked(upgrade.backupFiles.indexOf(new File(path)), true);
		tap(upgrade, R.id.Button01);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Reopening the store makes the checks read what the import wrote to it.
		AccountBook.reopenDatabase(RuntimeEnvironment.getApplication());
		assertEquals(fields(a), fields(AccountBook.dbHelper.findRecord(a.createdTime)));
		assertEquals(fields(b), fields(AccountBook.dbHelper.findRecord(b.createdTime)));
	}

	// Database backup, found and accepted by the import, then send
	@Test
	public void backupIsFoundByTheImportAndSends() throws Exception {
		record("Lunch", -120, 1, 1, day(0));
		String path = export(1, -1);
		assertTrue(AccountBookUtil.listBackupFiles(book).contains(new File(path)));
		assertTrue(AccountBookUtil.isValidDatabase(path));
		answer(AlertDialog.BUTTON_NEUTRAL);
		// The started intent carries the ACTION_SEND intent in EXTRA_INTENT, and that intent holds
		// the backup file's URI as its stream.
		Intent send = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	// The first period's winners listed, one opened read-only
	@Test
	public void invoiceCheckListsTheWinnersAndOpensOneReadOnly() throws Exception {
		AccountRecord special = ticket("Dinner", "12345678", 9, 1);
		// Only 98765246 in this memo wins, and its list line ends with the note and that number.
		AccountRecord tail = ticket("Taxi", "11111111 & 98765246", 10, 31);
		ticket("Book", "99995678", 9, 15);
		// August 31 and November 1 fall just outside September-October, and Book's number does not
		// win, so none of these is listed.
		ticket("Old", "12345678", 8, 31);
		ticket("Late", "12345678", 11, 1);
		check(R.id.invoice_period1);
		ListView list = book.ticketList;
		// Four lines: a heading, one line per winning record, and a count.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Winning receipts 2026/9-10", list.getAdapter().getItem(0));
		assertTrue(((String) list.getAdapter().getItem(2)).endsWith(" Taxi 98765246"));
		assertEquals("2 winning receipts", list.getAdapter().getItem(3));
		assertEquals(Arrays.asList(special.createdTime, tail.createdTime), book.winIndexes);
		list.performItemClick(null, 2, 0);
		Viewer viewer = (Viewer) follow(book);
		assertEquals(tail.createdTime, viewer.currentRecord.createdTime);
		// The viewer opened from the winners has Button04 disabled.
		assertFalse(viewer.findViewById(R.id.Button04).isEnabled());
	}

	// The second period's rules; a failed download leaves the list as it was
	@Test
	public void secondPeriodWinsByTailsAndAFailedDownloadKeepsTheList() throws Exception {
		AccountRecord first = ticket("Fuel", "00000708", 7, 10);
		AccountRecord grand = ticket("Shoes", "13572468", 8, 20);
		ticket("Tea", "12345678", 8, 2);
		ticket("Cake", "99992468", 7, 3);
		AlertDialog invoice = check(R.id.invoice_period2);
		assertEquals(Arrays.asList(first.createdTime, grand.createdTime), book.winIndexes);
		Object adapter = book.ticketList.getAdapter();
		// Pointing http.proxyPort at a port that was just opened and closed makes the download
		// fail. The old value is restored in finally.
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			download(invoice, R.id.invoice_period1);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The failed download keeps the same adapter, the same winners and the July-August
		// heading.
		assertSame(adapter, book.ticketList.getAdapter());
		assertEquals(Arrays.asList(first.createdTime, grand.createdTime), book.winIndexes);
		assertEquals("Winning receipts 2026/7-8", book.resultLines.get(0));
	}
}
