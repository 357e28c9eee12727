/*
 * Types the digit 9 into the calculator display and sets calcState to 0 so a following operator
 * key folds this number into calcValue.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class Digit9Listener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	Digit9Listener(Viewer viewer, EditText editText)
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
		// Replaces a lone "0" or starts a new number when calcState is above 0; otherwise appends,
		// turning "3" into "39".
		if (display.getText().toString().equals("0")
				|| viewer.calcState > 0)
			display.setText("9");
		else
			display.setText(display.getText().toString() + "9");
		// At calcState 8, calcValue is also reset to 0.
		if (viewer.calcState == 8)
			viewer.calcValue = 0;
		viewer.calcState = 0;
	}
}
