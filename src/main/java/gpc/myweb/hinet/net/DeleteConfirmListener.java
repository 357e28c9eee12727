/*
 * Click handler that asks for confirmation before deleting the current record; both dialog buttons
 * get this listener so they can reach its Viewer.
 */
package gpc.myweb.hinet.net;

import android.app.AlertDialog;
import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener {
	final Viewer viewer;

	DeleteConfirmListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View item){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(viewer);
		dialogBuilder.setTitle(viewer.getString(R.string.del_title));
		dialogBuilder.setMessage(viewer.getString(R.string.del_msg));
		// Only the OK path deletes; see DeleteConfirmYesListener.
		dialogBuilder.setPositiveButton(R.string.ok, new DeleteConfirmYesListener(this));
		dialogBuilder.setNegativeButton(R.string.cancel, new DeleteConfirmNoListener(this));
		dialogBuilder.show();
	}
}
