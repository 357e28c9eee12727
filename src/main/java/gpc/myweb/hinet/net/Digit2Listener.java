/*
 * Enters the digit 2 on the calculator input. It replaces the text when the input is "0" or
 * calcState is above 0, and appends otherwise. If amountEdit still shows the click_money string,
 * the input is cleared first. Every press ends with calcState 0, so further digits append.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.EditText;

final class Digit2Listener implements View.OnClickListener {
	final Viewer viewer;
	private final EditText input;

	Digit2Listener(Viewer viewer, EditText input) {
		this.viewer = viewer;
		this.input = input;
	}

	public final void onClick(View currentView) {
		String n = "2";
		if (!viewer.amountEdit.getText().toString().equals(viewer.getString(R.string.click_money))) {
			if (this.input.getText().toString().equals("0") || viewer.calcState > 0) {
				this.input.setText(n);
			} else {
				this.input.setText(this.input.getText().toString() + n);
			}
		} else {
			this.input.setText("");
			// Once the input is cleared it cannot equal "0", so only a calcState above 0 makes the
			// digit replace instead of append.
			if (this.input.getText().toString().equals("0") || viewer.calcState > 0) {
				this.input.setText(n);
			} else {
				this.input.setText(this.input.getText().toString() + n);
			}
		}
		// Example: calcState 8 with calcValue 12.5 leaves calcValue 0.0 and calcState 0.
		if (viewer.calcState == 8) {
			viewer.calcValue = 0.0;
		}
		viewer.calcState = 0;
	}
}
