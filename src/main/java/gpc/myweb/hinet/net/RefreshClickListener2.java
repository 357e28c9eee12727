package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's exchange dialog.
 */
final class RefreshClickListener2 implements View.OnClickListener {
	final Viewer viewer;

	RefreshClickListener2(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showExchangeDialog(viewer);
	}
}
