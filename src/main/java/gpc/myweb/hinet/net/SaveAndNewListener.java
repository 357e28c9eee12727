package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Saves the record with keepOpen set to true; SaveAndCloseListener passes false.
 */
final class SaveAndNewListener implements View.OnClickListener {
	final Viewer viewer;

	SaveAndNewListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.saveRecord(viewer, true);
	}
}
