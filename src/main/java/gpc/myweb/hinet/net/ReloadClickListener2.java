package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Delegates a click to reloading the viewer's records.
 */
final class ReloadClickListener2 implements View.OnClickListener {
	final Viewer viewer;

	ReloadClickListener2(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.reloadRecords();
	}
}
