package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Hooks the picture callback only while plainHelper is active; otherwise the click does nothing.
 */
final class OpenSelectedListener implements View.OnClickListener {
	final Viewer viewer;

	OpenSelectedListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		if (viewer.plainHelper.active)
			viewer.plainHelper.setCallback(viewer.pictureCallback);
	}
}
