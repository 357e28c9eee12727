/*
 * Sets pageIndex to 3 and then calls switchPage(1) to show that page.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ShowMapPageListener implements View.OnClickListener {
	final Viewer viewer;

	ShowMapPageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View item){
		viewer.pageIndex = 3;
		viewer.switchPage(1);
	}
}
