package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to clearing the viewer's records.
 */
final class ClearRecordsListener implements View.OnClickListener {
	final Viewer viewer;

	ClearRecordsListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.clearRecords();
	}
}
