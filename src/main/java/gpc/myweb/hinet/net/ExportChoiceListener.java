/*
 * Stores the option picked in the backup dialog on the account book, where
 * ExportOptionClickListener reads it to choose the action.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ExportChoiceListener implements DialogInterface.OnClickListener {
	final AccountBook accountBook;

	ExportChoiceListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) { //備份儲存選項
		accountBook.backupChoice=which;
	}
}
