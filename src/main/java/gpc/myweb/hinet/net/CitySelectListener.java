package gpc.myweb.hinet.net;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Puts the chosen list entry into the viewer's money field when a dialog item is picked.
 */
final class CitySelectListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	private final ArrayList items;

	CitySelectListener(Viewer v, ArrayList a){
		viewer = v;
		items = a;
	}

	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
    	// which indexes items directly, so the list must match the dialog's entries in order and
    	// count.
    	viewer.moneyEdit.setText((CharSequence)items.get(which));
	}
}
