/*
 * Click handler that clears the image pad and opens an image picker; the result returns to the
 * Viewer with request code 1.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.view.View;

final class PickImageListener implements View.OnClickListener {
	final Viewer viewer;

	PickImageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.takeButton.setEnabled(false);
    	viewer.imagePadLayout.removeAllViews();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		viewer.startActivityForResult(intent, 1);
	}
}
