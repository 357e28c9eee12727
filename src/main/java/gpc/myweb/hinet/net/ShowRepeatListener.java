package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's repeat dialog.
 */
final class ShowRepeatListener implements View.OnClickListener {
	final Viewer viewer;

	ShowRepeatListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showRepeatDialog(viewer);
	}
}
