/*
 * Handles the plus key. A just-typed number (calcState 0) is folded into calcValue with the
 * previous operator, the running total is shown, and addition becomes the pending operator.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

import java.text.NumberFormat;

final class PlusKeyListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	PlusKeyListener(Viewer viewer, EditText editText)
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
		// An empty display is ignored.
		if (display.getText().length() > 0)
		{
			// With calcState above 0, folding is skipped and only the pending operator is
			// replaced.
			if (viewer.calcState == 0)
			{
				switch (viewer.calcOperator)
				{
				// Operator 0 shares the addition case, so the first number is added to calcValue,
				// which ClearAll and equals leave at 0: 6, plus, 7, plus shows 6 and then 13.
				case 0:
				case 1:
					viewer.calcValue += Double.parseDouble(display
							.getText().toString());
					break;
				case 2:
					viewer.calcValue -= Double.parseDouble(display
							.getText().toString());
					break;
				case 3:
					viewer.calcValue *= Double.parseDouble(display
							.getText().toString());
					break;
				default:
					break;
				}
				NumberFormat ft = NumberFormat.getInstance();
				ft.setGroupingUsed(false);
				display.setText(ft.format(viewer.calcValue));
			}
			viewer.calcState = 1;
			viewer.calcOperator = 1;
		}
	}
}
