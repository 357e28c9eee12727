/*
 * Puts the ticket keypad into ocrPadLayout, filling it in both directions. Removing all views
 * first leaves the keypad as the only child, and keeps addView from rejecting a keypad that is
 * already attached.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.LinearLayout;

final class ShowTicketKeypadListener implements View.OnClickListener {
	final Viewer viewer;

	ShowTicketKeypadListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.ocrPadLayout.removeAllViews();
		viewer.ocrPadLayout.addView(viewer.ticketKeypad,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
	}
}
