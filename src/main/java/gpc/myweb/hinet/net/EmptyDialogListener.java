/*
 * Dialog button handler tied to a Viewer that performs no action on click.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	final Viewer viewer;

	EmptyDialogListener(Viewer v){
		viewer = v;
	}

	public final void onClick(DialogInterface dialog, int which){
	}
}
