/*
 * Dialog button handler that simply dismisses the dialog it was clicked in.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();        
    }
}
