/*
 * Dialog button handler with an empty click body, so the click does nothing beyond what the dialog
 * itself does.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DismissNoopListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    DismissNoopListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
