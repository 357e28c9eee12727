package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Takes a picture with the picture callback only while cameraView is previewing; otherwise the
 * click does nothing.
 */
final class TakePictureListener implements View.OnClickListener {
	final Viewer viewer;

	TakePictureListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		if (viewer.cameraView.previewing)
			viewer.cameraView.takePicture(viewer.pictureCallback);
	}
}
