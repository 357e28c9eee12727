package gpc.myweb.hinet.net;

import android.view.View;

final class ImportDbClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ImportDbClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //匯入資料庫
		accountBook.lastPage=0;
		accountBook.toggleWeekPanel(-1); //關閉日期選單
		AccountBook.openUnlock(accountBook,false);
	}
}
