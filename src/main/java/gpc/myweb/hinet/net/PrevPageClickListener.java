package gpc.myweb.hinet.net;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	PrevPageClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //上一頁
		accountBook.toggleToolbar(0);
	}
}
