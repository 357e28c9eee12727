/*
 * Click handler that resets the Viewer's calculator state and switches back to page 0.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ClearMoneyListener implements View.OnClickListener {
	final Viewer viewer;

	ClearMoneyListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.calcState = 0;
		viewer.calcOperator = 0;
		viewer.calcValue = 0D;
		// A typed amount survives; only the click_money prompt text is wiped.
		if (viewer.amountEdit.getText().toString().equals(viewer.getString(R.string.click_money)))
			viewer.amountEdit.setText("");
		viewer.pageIndex = 0;
		viewer.switchPage(-1);
	}
}
