/*
 * Click handler for chart tabs: each tab's tag holds an Integer chart id, and choosing a different
 * chart clears the highlighted and last touched page and redraws, while clicking the current tab
 * does nothing.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
    final AccountBook book;
    
    TabClickListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final View v) {
        final int tag = (Integer)v.getTag();
        if (this.book.currentChart != tag) {
            this.book.highlightPage = -1;
            this.book.lastTouchPage = -1;
            this.book.currentChart = tag;
            AccountBook.redrawChart(this.book);
        }
    }
}
