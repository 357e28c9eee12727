/*
 * OK button of the delete dialog: deletes the Viewer's record, refreshes stats and closes the
 * Viewer with RESULT_OK.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteConfirmYesListener implements DialogInterface.OnClickListener {
	final DeleteConfirmListener parent;

	DeleteConfirmYesListener(DeleteConfirmListener p){
		parent = p;
	}

	public final void onClick(DialogInterface dialog, int id){
		parent.viewer.currentRecordStore.deleteRecord(parent.viewer.recordIndex);
		parent.viewer.pushStats();
		// Must come before finish, or the caller would not receive RESULT_OK.
		parent.viewer.setResult(Activity.RESULT_OK);
		parent.viewer.finish();
	}
}
