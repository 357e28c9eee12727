/*
 * Dialog button listener that does nothing, so clicking its button only closes the dialog.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ViewerCancelListener implements DialogInterface.OnClickListener {
	final Viewer viewer;

	ViewerCancelListener(Viewer viewer) {
		this.viewer = viewer;
	}

	public final void onClick(DialogInterface auxDialog, int whichOption) {
		// do nothing
	}
}
