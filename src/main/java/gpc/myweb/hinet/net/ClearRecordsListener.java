package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to opening the record's location in a map.
 */
final class ClearRecordsListener implements View.OnClickListener {
	final Viewer viewer;

	ClearRecordsListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.openMap(viewer);
	}
}
