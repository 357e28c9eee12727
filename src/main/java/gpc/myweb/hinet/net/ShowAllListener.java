package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Saves the record with keepOpen set to false.
 */
final class ShowAllListener implements View.OnClickListener {
	final Viewer viewer;

	ShowAllListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.saveRecord(viewer, false);
	}
}
