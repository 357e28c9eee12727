package gpc.myweb.hinet.net;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	NextPageClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //下一頁
		accountBook.toggleWeekPanel(0);
	}
}
