/*
 * Dialog button handler for clearing the keyword: a null keyword makes the next query add no name
 * or memo match, whatever the search box holds.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

/**
 * Clears the search keyword and reloads the list.
 */
final class ClearKeywordListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    ClearKeywordListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.book.searchText = null;
        this.book.reloadWithProgress(1);
    }
}
