package gpc.myweb.hinet.net;

import android.view.View;

final class ExportDbClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ExportDbClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //匯出資料庫
		accountBook.lastPage=4;
		accountBook.toggleWeekPanel(-1); //關閉日期選單
		AccountBook.openUnlock(accountBook,true);
	}
}
