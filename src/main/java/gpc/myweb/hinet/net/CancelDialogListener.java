/*
 * Dialog button handler whose click only cancels the dialog and leaves all book state as it was.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final AccountBook book;
    
    CancelDialogListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
