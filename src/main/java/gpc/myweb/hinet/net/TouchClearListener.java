/*
 * Touch handler doing the same reset as ClearMoneyListener: calculator cleared, prompt text wiped,
 * page 0 shown.
 */
package gpc.myweb.hinet.net;

import android.view.MotionEvent;
import android.view.View;

final class TouchClearListener implements View.OnTouchListener {
	final Viewer viewer;

	TouchClearListener(Viewer v){
		viewer = v;
	}

	public final boolean onTouch(View v, MotionEvent evt){
		viewer.calcState = 0;
		viewer.calcOperator = 0;
		viewer.calcValue = 0D;
		if (viewer.amountEdit.getText().toString().equals(viewer.getString(R.string.click_money)))
			viewer.amountEdit.setText("");
		viewer.pageIndex = 0;
		viewer.switchPage(-1);
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
