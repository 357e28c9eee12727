/*
 * Cancel button of the delete dialog; it does nothing, so no record is deleted.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class DeleteConfirmNoListener implements DialogInterface.OnClickListener {
	final DeleteConfirmListener parent;

	DeleteConfirmNoListener(DeleteConfirmListener p){
		parent = p;
	}

	public final void onClick(DialogInterface dialog, int id){
	}
}
