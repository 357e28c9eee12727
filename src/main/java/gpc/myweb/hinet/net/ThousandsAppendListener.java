/*
 * Appends three zeros to the calculator display and then sets calcState to 0 so the result counts
 * as typed input.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class ThousandsAppendListener implements
		android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	ThousandsAppendListener(Viewer viewer, EditText editText)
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
		// Only a non-empty whole number other than "0" is extended, so "12" becomes "12000", while
		// "0" and "1.5" stay unchanged. Unlike the digit keys, this does not start a new number
		// when calcState is above 0.
		if (!display.getText().toString().equals("0")
				&& display.getText().length() > 0
				&& display.getText().toString().indexOf(".") == -1)
			display.setText(display.getText().toString() + "000");
		// At calcState 8, calcValue is also reset to 0.
		if (viewer.calcState == 8)
			viewer.calcValue = 0;
		viewer.calcState = 0;
	}
}
