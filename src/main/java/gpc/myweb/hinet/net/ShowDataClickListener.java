package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Shows data with the flag set to true; ShowAllListener passes false.
 */
final class ShowDataClickListener implements View.OnClickListener {
	final Viewer viewer;

	ShowDataClickListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.showData(true);
	}
}
