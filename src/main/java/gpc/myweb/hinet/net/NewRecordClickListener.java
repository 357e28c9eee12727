/*
 * Opens the new-record screen on a click. It sets paused first, so further taps while paused is
 * true do nothing.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class NewRecordClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	NewRecordClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //新增紀錄
		if(!accountBook.paused){
			accountBook.paused=true;
			AccountBook.openNewRecord(accountBook);
		}
	}
}
