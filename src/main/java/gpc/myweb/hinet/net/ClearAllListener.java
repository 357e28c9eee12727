/*
 * Resets the shared calculator: the display is emptied and calcState, calcOperator and calcValue
 * all return to 0, so the next operator key takes the newly typed number as the starting value.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class ClearAllListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	ClearAllListener(Viewer viewer, EditText display1)
	{
		this.viewer = viewer;
		display = display1;
	}

	@Override
	public final void onClick(View view)
	{
		if (viewer.amountEdit.getText().toString().equals(
				viewer.getString(R.string.click_money)))
			display.setText("");
		viewer.calcState = 0;
		viewer.calcOperator = 0;
		viewer.calcValue = 0;
		display.setText("");
	}
}
