/*
 * Applies the list order picked in a dialog: the item index becomes listOrder, is saved, and the
 * book reloads. Unless the device is verified or the app is licensed, the dialog just closes and
 * the paid dialog appears instead.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.content.DialogInterface;

final class ListOrderClickListener implements DialogInterface.OnClickListener {
	final AccountBook accountBook;

	ListOrderClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(DialogInterface dialog,int item) { //選取清單顯示功能
		if(!AccountBookUtil.isVerified((Context)accountBook.activity)&&!AccountBook.isLicensed){
			dialog.dismiss();
			AccountBookUtil.showPaidDialog(accountBook.activity);
		}
		else{
			dialog.dismiss();
			// The item index is stored as is, so the dialog's item order must match the order
			// values the book expects.
			accountBook.listOrder=item;
			accountBook.savePreferences();
			accountBook.reload();
		}
	}
}
