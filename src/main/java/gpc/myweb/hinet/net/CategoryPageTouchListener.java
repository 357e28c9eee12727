/*
 * On any touch event, sets pageIndex to 1 and calls switchPage(1); returning false leaves the
 * event to the view's other handlers.
 */
package gpc.myweb.hinet.net;

import android.view.MotionEvent;
import android.view.View;

final class CategoryPageTouchListener implements View.OnTouchListener {
	final Viewer viewer;

	CategoryPageTouchListener(Viewer v){
		viewer = v;
	}

	public final boolean onTouch(View v, MotionEvent evt){
		viewer.pageIndex = 1;
		viewer.switchPage(1);
		return false;
	}
}
