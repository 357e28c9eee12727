package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Toggles the image pad between the loaded image and the live camera view.
 */
final class ToggleCameraListener implements View.OnClickListener {
	final Viewer viewer;

	ToggleCameraListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
			// The take button is enabled only while the live view is shown.
			if (viewer.cameraView.previewing){
				viewer.takeButton.setEnabled(false);
    			// Both branches empty the pad first, so this listener never adds the camera view
    			// to it twice.
    			viewer.imagePadLayout.removeAllViews();
    			Viewer.showPageWithoutAnimation(viewer);
			} else {
    			viewer.imagePadLayout.removeAllViews();
    			viewer.imagePadLayout.addView(viewer.cameraView);
    			viewer.takeButton.setEnabled(true);
			}
	}
}
