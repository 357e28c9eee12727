/*
 * Hides the toolbar with toggleToolbar(-1) before opening the search dialog, so the menu is not
 * left showing behind it.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	SearchClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //重新查詢
		accountBook.toggleToolbar(-1); //隱藏選單
		accountBook.showSearchDialog();
	}
}
