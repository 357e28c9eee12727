/*
 * Handles the zero key of the amount calculator by editing the display and then clearing
 * calcState, so a later operator key folds the shown number into calcValue.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class Digit0Listener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	Digit0Listener(Viewer viewer, EditText editText)
	{
		this.viewer = viewer;
		display = editText;
	}

	@Override
	public final void onClick(View view)
	{
		if (viewer.amountEdit.getText().toString().equals(
				viewer.getString(R.string.click_money)))
			display.setText("");
		// a lone "0" gets no further leading zeros; a pending operator starts a new number "0"
		if (display.getText().toString().equals("0")
				&& viewer.calcState <= 0)
			;
		else
			display.setText((viewer.calcState > 0 ? "" : display.getText().toString()) + "0");
		// When calcState is 8 the running value in calcValue is dropped back to 0 before the typed
		// number is used.
		if (viewer.calcState == 8)
			viewer.calcValue = 0;
		viewer.calcState = 0;
	}
}
