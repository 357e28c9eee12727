/*
 * Hides the toolbar menu, then resets the account book list through the static resetList helper.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ResetListClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ResetListClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //重設帳本列表
		accountBook.toggleToolbar(-1); //隱藏選單
		AccountBook.resetList(accountBook);
	}
}
