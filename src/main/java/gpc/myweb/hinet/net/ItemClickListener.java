package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AccountBook accountBook;

	ItemClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0,View arg1,int position,long arg3) {
		// The paused flag blocks a second viewer from a rapid double tap.
		if(!accountBook.paused){ //啟動流水帳明細
			accountBook.paused=true; //暫停中
			AccountBook.openViewer(accountBook,accountBook.recordAdapter.items.get(position).createdTime,false);
		}
	}
}
