/*
 * Sets pageIndex to 1 and calls switchPage(1), then hides the soft keyboard.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ShowCategoryPageListener implements View.OnClickListener {
	final Viewer viewer;

	ShowCategoryPageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.pageIndex = 1;
		viewer.switchPage(1);
		viewer.hideKeyboard();
	}
}
