package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Starts location updates, starts the geocode lookup, then redraws the map.
 */
final class LookUpAddressListener implements View.OnClickListener {
	final Viewer viewer;

	LookUpAddressListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
   	 	viewer.startLocationUpdates();
   	 	Viewer.startGeocodeThread(viewer);
   	 	// The redraw is called as soon as startGeocodeThread returns, in the same click.
   	 	viewer.updateMapImage();
	}
}
