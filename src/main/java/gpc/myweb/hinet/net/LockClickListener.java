/*
 * Sets periodKind to 4, closes the date panel, then calls openUnlock with true;
 * EncryptClickListener passes 0 and false.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class LockClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	LockClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //鎖定
		accountBook.periodKind=4;
		accountBook.toggleWeekPanel(-1); //關閉日期選單
		AccountBook.openUnlock(accountBook,true);
	}
}
