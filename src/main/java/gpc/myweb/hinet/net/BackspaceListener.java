/*
 * Deletes the last character of the calculator display on each click and sets the shared calcState
 * to 0, so the shortened number counts as freshly typed input.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class BackspaceListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	BackspaceListener(Viewer viewer, EditText editText)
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
		// "125" becomes "12"; a display of one character, or an empty one, becomes empty.
		if (display.getText().length() > 1)
			display.setText(display.getText().toString().subSequence(0,
					display.getText().length() - 1));
		else
			display.setText("");
		// When calcState is 8, the running value in calcValue is also dropped back to 0.
		if (viewer.calcState == 8)
			viewer.calcValue = 0;
		viewer.calcState = 0;
	}
}
