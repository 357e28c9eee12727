/*
 * Click handler that drops the shown image, disables the take button and shows the default image
 * page without animation.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class DefaultImageListener implements View.OnClickListener {
	final Viewer viewer;

	DefaultImageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.takeButton.setEnabled(false);
    	viewer.imagePadLayout.removeAllViews();
    	// Must be set before showPageWithoutAnimation, which reads imagePath.
    	viewer.imagePath = "non.jpg";
    	Viewer.showPageWithoutAnimation(viewer);
	}
}
