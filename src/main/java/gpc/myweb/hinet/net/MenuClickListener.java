/*
 * On a click, calls toggleToolbar(0) on the book; SearchClickListener passes -1 to hide the menu.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	MenuClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //選單
		accountBook.toggleToolbar(0);
	}
}
