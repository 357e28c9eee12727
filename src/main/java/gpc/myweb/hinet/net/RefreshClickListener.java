/*
 * Reloads the account book's view through its static refresh helper when the button is pressed.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	RefreshClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //重新整理
		AccountBook.refresh(accountBook);
	}
}
