package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's notes dialog.
 */
final class ReloadAllListener implements View.OnClickListener {
	final Viewer viewer;

	ReloadAllListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showNotesDialog(viewer);
	}
}
