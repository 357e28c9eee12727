/*
 * Types the digit 4 into the ticket number field, never extending it past 8 characters, and sets
 * the text color to blue for a complete 8-character number, red otherwise.
 */
package gpc.myweb.hinet.net;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

final class TicketDigit4Listener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	TicketDigit4Listener(Viewer viewer, EditText editText)
	{
		this.viewer = viewer;
		display = editText;
	}

	@Override
	public final void onClick(View view)
	{
		// The click_ticket string is swapped for "4"; "12" becomes "124", still red because it is
		// shorter than 8.
		if (display.getText()
				.toString()
				.equals(viewer.selfActivity
						.getString(R.string.click_ticket)))
			display.setText("4");
		else if (display.getText().toString().length() < 8)
			display.setText(display.getText().toString() + "4");
		if (display.getText().toString().length() == 8)
			display.setTextColor(Color.BLUE);
		else
			display.setTextColor(Color.RED);
	}
}
