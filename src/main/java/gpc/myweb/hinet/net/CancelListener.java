/*
 * Dialog button handler holding a Viewer; its click does nothing at all.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final Viewer viewer;

	CancelListener(Viewer v){
		viewer = v;
	}

	public final void onClick(DialogInterface dialog, int id){
	}
}
