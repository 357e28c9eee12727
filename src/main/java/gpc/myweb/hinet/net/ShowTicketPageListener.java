/*
 * Sets pageIndex to 4 and then calls switchPage(1) to show that page.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ShowTicketPageListener implements View.OnClickListener {
	final Viewer viewer;

	ShowTicketPageListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View item){
		viewer.pageIndex = 4;
		viewer.switchPage(1);
	}
}
