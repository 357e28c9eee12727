/*
 * Hides the toolbar menu, then clears the account book's filter through its static clearFilter
 * helper.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ClearFilterClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ClearFilterClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //解除篩選
		accountBook.toggleToolbar(-1); //隱藏選單
		AccountBook.clearFilter(accountBook);
	}
}
