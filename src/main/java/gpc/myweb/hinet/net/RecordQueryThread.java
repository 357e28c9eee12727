/*
 * Background thread that rebuilds the book's record list from its filter state. It turns the
 * conditions array and the keyword into a SQL WHERE clause, zeroes the per-slot amount and count
 * arrays, seeds the way offsets, and asks the database helper to fill the adapter's items and
 * those arrays. Whether or not the query succeeds, it dismisses the loading dialog, clears the
 * loading flag and sends message 0 to the UI handler.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

import java.util.Calendar;

final class RecordQueryThread extends Thread
{
    final AccountBook book;
    
    RecordQueryThread(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void run() {
        try {
            // The fresh adapter is assigned before the query runs, so the book's adapter is
            // replaced even when a later step throws.
            this.book.recordAdapter = new AccountBookAdapter(this.book, this.book.activity);
            final Calendar cld = Calendar.getInstance();
            // Calendar months are zero-based, so the stored month, 1 to 12, is reduced by one.
            cld.set(this.book.conditions[1], this.book.conditions[2] - 1, this.book.conditions[3], 0, 0, 0);
            long startTime = cld.getTimeInMillis();
            // set leaves the milliseconds of the current time in the Calendar, so this trims them;
            // a start ending in 437 ms drops to 000, exactly midnight.
            startTime -= startTime % 1000L;
            cld.set(this.book.conditions[4], this.book.conditions[5] - 1, this.book.conditions[6], 23, 59, 59);
            long stopTime = cld.getTimeInMillis();
            // Raises the end to the last millisecond of 23:59:59; for example, a value ending in
            // 123 ms becomes one ending in 999.
            stopTime += 999L - stopTime % 1000L;
            String searchStr;
            // With searchAll set and a keyword present, only the keyword is matched; the date
            // range, amount, category, way and flag conditions are all ignored.
            if (this.book.searchAll && this.book.searchText != null && this.book.searchText.length() > 0) {
                // Quotes are doubled so the keyword stays inside the SQL string literal
                final String keyword = this.book.searchText.replace("'", "''");
                searchStr = "WHERE";
                searchStr = searchStr + " ( data_name LIKE '%" + keyword + "%' OR " + "data_memo LIKE '%" + keyword + "%' )";
            }
            else {
                searchStr = "WHERE";
                // The start bound includes 00:00:00.000 of the start day; the end bound is strict.
                searchStr = searchStr + " data_time >= " + startTime + " AND data_time < " + stopTime + " ";
                // Bounds of 0 and 0 mean no amount range, which is what FilterApplyListener sets
                // for all types.
                if (this.book.conditions[7] != 0 || this.book.conditions[8] != 0) {
                    searchStr = searchStr + " AND data_value >= " + this.book.conditions[7] + " AND data_value <= " + this.book.conditions[8] + " ";
                }
                // Spinner position 0 adds no clause, so only a position above 0 filters by
                // category, and likewise by way below.
                if (this.book.conditions[10] > 0) {
                    searchStr = searchStr + " AND data_cat1 = " + this.book.conditions[10] + " ";
                }
                if (this.book.conditions[9] > 0) {
                    searchStr = searchStr + " AND data_from = " + this.book.conditions[9] + " ";
                }
                if (this.book.searchText != null && this.book.searchText.length() > 0) {
                    final String keyword = this.book.searchText.replace("'", "''");
                    searchStr = searchStr + " AND ( data_name LIKE '%" + keyword + "%' OR " + "data_memo LIKE '%" + keyword + "%' )";
                }
                if (this.book.conditions[11] > 0) {
                    searchStr += " AND data_gps != '0' AND data_gps LIKE '%,%' ";
                }
                if (this.book.conditions[12] > 0) {
                    searchStr += " AND data_memo != '' ";
                }
                if (this.book.conditions[13] > 0) {
                    searchStr += " AND  data_img != '' AND data_img != 'non.jpg' ";
                }
                if (this.book.conditions[14] > 0) {
                    searchStr += " AND data_ticket != '' ";
                }
            }
            // All 200 slots are zeroed before the helper adds the new totals and counts into them.
            for (int i = 0; i < 200; ++i) {
                this.book.amounts[i] = 0.0;
                this.book.counts[i] = 0;
            }
            // Per-way starting offsets are kept from slot 41 on
            for (int i = 1; i <= AccountBook.wayNames.length - 1; ++i) {
                if (AccountBook.wayOffsets[i] != 0L) {
                    this.book.amounts[i + 40] = AccountBook.wayOffsets[i];
                    final int[] counts = this.book.counts;
                    final int n = i + 40;
                    counts[n] = 1;
                }
            }
            // initialized is passed once and then reset, so only the first query after it is set
            // sees true.
            this.book.recordAdapter.items = AccountBook.dbHelper.queryRecords(searchStr, this.book.counts, this.book.amounts, this.book.listOrder, this.book.initialized);
            this.book.initialized = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Runs even after a failed query, so the dialog is closed and loading is cleared on
            // every path.
            if (this.book.loadingDialog != null) {
                this.book.loadingDialog.dismiss();
            }
            this.book.loading = false;
            final Message confirmMsg = this.book.uiHandler.obtainMessage(0);
            this.book.uiHandler.sendMessage(confirmMsg);
        }
    }
}
