package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to deleting all records.
 */
final class DeleteRecordsListener implements View.OnClickListener {
	final Viewer viewer;

	DeleteRecordsListener(Viewer v){
		viewer = v;
	}
	
	public final void onClick(View item){
		viewer.deleteAllRecords();
	}
}
