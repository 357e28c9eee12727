/*
 * Dialog button handler bound at construction to one record id; a click deletes that record
 * through the shared database helper and then reloads the book's list.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DeleteRecordListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    private final long recordId;
    
    DeleteRecordListener(final AccountBook accountBook, final long record) {
        this.book = accountBook;
        this.recordId = record;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AccountBook.dbHelper.deleteRecord(this.recordId);
        this.book.reload();
    }
}
