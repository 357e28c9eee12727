/*
 * Adds a decimal point to the calculator display, at most one per number, and then sets calcState
 * to 0 so the number counts as typed input.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class DecimalPointListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	DecimalPointListener(Viewer viewer, EditText editText)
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
		// An empty display, or a pending operator or equals result (calcState above 0), starts a
		// new number "0."; "12" becomes "12." and "12.5" is left unchanged.
		if (display.getText().length() == 0 || viewer.calcState > 0)
			display.setText("0.");
		else if (display.getText().toString().indexOf(".") == -1)
			display.setText(display.getText().toString() + ".");
		viewer.calcState = 0;
	}
}
