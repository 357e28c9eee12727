package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to the viewer's repeat dialog.
 */
final class ReloadClickListener2 implements View.OnClickListener {
	final Viewer viewer;

	ReloadClickListener2(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Viewer.showRepeatDialog(viewer);
	}
}
