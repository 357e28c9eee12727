/*
 * On a click, calls toggleWeekPanel(0); the lock and encrypt listeners pass -1 to close the panel.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class PeriodClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	PeriodClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //期間選單
		accountBook.toggleWeekPanel(0);
	}
}
