package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's date and time dialog.
 */
final class SelectDateListener implements View.OnClickListener {
	final Viewer viewer;

	SelectDateListener(Viewer v){
		viewer = v;
	}
	
	public final void onClick(View item){
		Viewer.showDateDialog(viewer);
	}
}
