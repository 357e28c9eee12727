/*
 * Passes each click to AccountBook's static refresh handler, along with the book this listener was
 * built with.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class RefreshAllClickListener implements View.OnClickListener
{
    final AccountBook book;
    
    RefreshAllClickListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final View v) {
        AccountBook.onRefreshClick(this.book);
    }
}
