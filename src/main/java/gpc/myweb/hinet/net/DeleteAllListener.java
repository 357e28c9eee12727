/*
 * Dialog button handler that deletes every record in the current list in batches, then reloads the
 * list even if a delete throws.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DeleteAllListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    DeleteAllListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            // Delete the listed records in batches of ids per statement
            final int batch = 64;
            // With 150 listed items the batches cover positions 0 to 63, 64 to 127 and 128 to 149.
            for (int pos = 0; pos < this.book.recordList.getCount(); pos += batch) {
                int till = pos + batch;
                if (till > this.book.recordList.getCount()) {
                    till = this.book.recordList.getCount();
                }
                String selection = "";
                for (int i = pos; i < till; ++i) {
                    selection = selection + " OR data_uid = " + this.book.recordAdapter.items.get(i).createdTime;
                }
                // Strips the leading separator so the clause starts with the first data_uid test;
                // a batch always has at least one item because pos stays below the count.
                selection = selection.substring(" OR ".length());
                AccountBook.dbHelper.deleteWhere("records", selection);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.book.reload();
    }
}
