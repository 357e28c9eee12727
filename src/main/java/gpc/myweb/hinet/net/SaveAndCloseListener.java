package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Saves the record with keepOpen set to false.
 */
final class SaveAndCloseListener implements View.OnClickListener {
	final Viewer viewer;

	SaveAndCloseListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.saveRecord(viewer, false);
	}
}
