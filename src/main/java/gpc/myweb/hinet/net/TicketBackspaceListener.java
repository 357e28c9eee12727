/*
 * Deletes the last character of the ticket number field and recolors it: blue when exactly 8
 * characters remain, red otherwise.
 */
package gpc.myweb.hinet.net;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

final class TicketBackspaceListener implements
		android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	TicketBackspaceListener(Viewer viewer, EditText editText)
	{
		this.viewer = viewer;
		display = editText;
	}

	@Override
	public final void onClick(View view)
	{
		// The click_ticket string counts as no input and is cleared whole; "12345678" becomes
		// "1234567" and turns from blue to red.
		if (display
				.getText()
				.toString()
				.equals(viewer.selfActivity
						.getString(R.string.click_ticket))
				|| display.getText().length() <= 1)
			display.setText("");
		else
			display.setText(display.getText().toString().subSequence(0,
					display.getText().length() - 1));
		if (display.getText().toString().length() == 8)
			display.setTextColor(Color.BLUE);
		else
			display.setTextColor(Color.RED);
	}
}
