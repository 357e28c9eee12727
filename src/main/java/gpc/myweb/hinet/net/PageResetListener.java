/*
 * View click handler that calls the book's toolbar toggle with -1 and then the book's static page
 * reset, in that order.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class PageResetListener implements View.OnClickListener
{
    final AccountBook book;
    
    PageResetListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final View v) {
        this.book.toggleToolbar(-1);
        AccountBook.resetPage(this.book);
    }
}
