package gpc.myweb.hinet.net;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	LoadMoreClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //載入更多
		if(!accountBook.resumed){
			accountBook.resumed=true;
			AccountBook.loadMore(accountBook);
		}
	}
}
