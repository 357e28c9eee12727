/*
 * Resets the record's location to "0", deletes the file at mapFilePath, and then redraws the map
 * image.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.io.File;

final class ClearLocationListener implements View.OnClickListener {
	final Viewer viewer;

	ClearLocationListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View item){
		viewer.location = "0";
		new File(viewer.mapFilePath).delete();
		viewer.updateMapImage();
	}
}
