package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's exchange dialog.
 */
final class ShowExchangeListener implements View.OnClickListener {
	final Viewer viewer;

	ShowExchangeListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showExchangeDialog(viewer);
	}
}
