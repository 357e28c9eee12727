/*
 * Empties both the given ticket field and viewer.ticketEdit2, and colors the given field red,
 * which the ticket keys use for any length other than 8.
 */
package gpc.myweb.hinet.net;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

final class TicketClearListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	TicketClearListener(Viewer viewer, EditText display1)
	{
		this.viewer = viewer;
		display = display1;
	}

	@Override
	public final void onClick(View view)
	{
		display.setText("");
		viewer.ticketEdit2.setText("");
		display.setTextColor(Color.RED);
	}
}
