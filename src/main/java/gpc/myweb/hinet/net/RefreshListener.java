/*
 * Click handler that restarts location updates and then refreshes the Viewer's map image.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class RefreshListener implements View.OnClickListener {
	final Viewer viewer;

	RefreshListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.startLocationUpdates();
		viewer.updateMapImage();
	}
}
