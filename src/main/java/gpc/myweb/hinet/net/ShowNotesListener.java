package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's notes dialog.
 */
final class ShowNotesListener implements View.OnClickListener {
	final Viewer viewer;

	ShowNotesListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showNotesDialog(viewer);
	}
}
