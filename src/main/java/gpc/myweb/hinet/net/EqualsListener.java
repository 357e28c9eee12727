/*
 * Finishes a calculation: the display is folded into calcValue with the pending calcOperator and
 * the result is shown. calcValue and calcOperator then return to 0 and calcState becomes 9, so the
 * next digit key starts a new number instead of appending to the result.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

import java.text.NumberFormat;

final class EqualsListener implements android.view.View.OnClickListener
{
	private final EditText display;
	final Viewer viewer;

	EqualsListener(Viewer viewer, EditText editText)
	{
		this.viewer = viewer;
		display = editText;
	}

	@Override
	public final void onClick(View view)
	{
		String textStr;
		if (viewer.amountEdit.getText().toString().equals(
				viewer.getString(R.string.click_money)))
			display.setText("");
		// calcOperator holds the last operator: 1 add, 2 subtract, 3 multiply; other values leave
		// calcValue as it is.
		switch (viewer.calcOperator)
		{
		// Example: after 6, plus, 7 the plus key has left calcValue at 6, so this case gives 13.
		// An empty or non-numeric display makes parseDouble throw.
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
		}
		if (viewer.amountEdit.getText().toString().equals(
				viewer.getString(R.string.click_money)))
			display.setText("");
		// Grouping is off, so 1234.5 is shown as 1234.5 rather than 1,234.5, and a whole result
		// such as 13.0 is shown as 13.
		NumberFormat ft = NumberFormat.getInstance();
		ft.setGroupingUsed(false);
		textStr = ft.format(viewer.calcValue);
		display.setText(textStr);
		viewer.calcValue = 0;
		viewer.calcOperator = 0;
		viewer.calcState = 9;
	}
}
