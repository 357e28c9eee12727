/*
 * Sets periodKind to 0, closes the date panel, then calls openUnlock with false; LockClickListener
 * does the same with 4 and true.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class EncryptClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	EncryptClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //加密
		accountBook.periodKind=0;
		accountBook.toggleWeekPanel(-1); //關閉日期選單
		AccountBook.openUnlock(accountBook,false);
	}
}
