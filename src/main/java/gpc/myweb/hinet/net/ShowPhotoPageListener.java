/*
 * Sets pageIndex to 2 and then calls switchPage(1) to show that page.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ShowPhotoPageListener implements View.OnClickListener {
	final Viewer viewer;

	ShowPhotoPageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.pageIndex = 2;
		viewer.switchPage(1);
	}
}
