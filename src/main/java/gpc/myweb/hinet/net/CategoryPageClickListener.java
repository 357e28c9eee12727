/*
 * On a click, sets the viewer's pageIndex to 1 and then calls switchPage(1) to show that page.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class CategoryPageClickListener implements View.OnClickListener {
	final Viewer viewer;

	CategoryPageClickListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.pageIndex = 1;
		viewer.switchPage(1);
	}
}
