package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Shows data with the flag set to false.
 */
final class ShowAllListener implements View.OnClickListener {
	final Viewer viewer;

	ShowAllListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.showData(false);
	}
}
