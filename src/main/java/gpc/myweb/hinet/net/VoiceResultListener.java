package gpc.myweb.hinet.net;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Puts the chosen speech result into the viewer's note field when a dialog item is picked.
 */
final class VoiceResultListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	private final ArrayList items;

	VoiceResultListener(Viewer v, ArrayList a){
		viewer = v;
		items = a;
	}

	public final void onClick(DialogInterface dialog, int which){
		// Dismissed first, so the dialog closes even if the lookup below throws.
		dialog.dismiss();
    	// which indexes items directly, so the list must match the dialog's entries in order and
    	// count.
    	viewer.noteEdit.setText((CharSequence)items.get(which));
	}
}
