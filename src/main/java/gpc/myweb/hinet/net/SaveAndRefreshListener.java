package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Starts location updates, saves the record, then redraws the map.
 */
final class SaveAndRefreshListener implements View.OnClickListener {
	final Viewer viewer;

	SaveAndRefreshListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
   	 	viewer.startLocationUpdates();
   	 	viewer.saveRecord();
   	 	viewer.updateMapImage();
	}
}
