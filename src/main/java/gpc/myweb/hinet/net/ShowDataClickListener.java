package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Saves the record with keepOpen set to true; ShowAllListener passes false.
 */
final class ShowDataClickListener implements View.OnClickListener {
	final Viewer viewer;

	ShowDataClickListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.saveRecord(viewer, true);
	}
}
