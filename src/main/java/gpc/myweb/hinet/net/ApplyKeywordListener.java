/*
 * Dialog button handler that copies the search box text into the book's keyword, or sets it to
 * null when the box is empty, then reloads the record list with progress shown.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ApplyKeywordListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    ApplyKeywordListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.book.searchInput.getText().length() == 0) {
            this.book.searchText = null;
        }
        else {
            this.book.searchText = this.book.searchInput.getText().toString();
        }
        this.book.reloadWithProgress(1);
    }
}
