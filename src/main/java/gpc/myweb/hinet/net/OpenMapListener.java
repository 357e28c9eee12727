package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to opening the record's location in a map.
 */
final class OpenMapListener implements View.OnClickListener {
	final Viewer viewer;

	OpenMapListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.openMap(viewer);
	}
}
