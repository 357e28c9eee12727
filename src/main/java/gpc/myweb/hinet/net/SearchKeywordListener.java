package gpc.myweb.hinet.net;

import android.content.DialogInterface;

/**
 * Search button: an empty input clears the keyword; otherwise the keyword is searched across all
 * dates. Either way the list is reloaded.
 */
final class SearchKeywordListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    SearchKeywordListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.book.searchInput.getText().length() == 0) {
            this.book.searchText = null;
        }
        else {
            // searchAll makes the query match the keyword alone and ignore the date and filter
            // conditions.
            this.book.searchAll = true;
            this.book.searchText = this.book.searchInput.getText().toString();
        }
        this.book.reloadWithProgress(1);
    }
}
