/*
 * Acts on the option stored in backupChoice once the confirming button is pressed. Option 0
 * exports the database directly, option 1 runs a backup on a BackupThread behind a progress
 * dialog, and option 2 opens the upgrade screen.
 */
package gpc.myweb.hinet.net;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

final class ExportOptionClickListener implements DialogInterface.OnClickListener { //備份選項
	final AccountBook accountBook;

	ExportOptionClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
		switch(accountBook.backupChoice){
			case 0:
				AccountBook.exportDatabase(accountBook); //匯出資料庫
				break;
			case 1: //背景備份資料庫
				accountBook.loadingDialog=ProgressDialog.show(accountBook.activity,accountBook.activity.getString(R.string.export),
						accountBook.activity.getString(R.string.load_db2),false);
				accountBook.loadingDialog.setCancelable(false);
				accountBook.loadingDialog.show();
				// The backup runs off the UI thread while the non-cancelable dialog stays up.
				new BackupThread(this).start();
				break;
			case 2: //開啟升級畫面
				// Option 2 passes hide_button as true and starts Upgrade with the new-task flag.
				Intent it=new Intent(accountBook.activity,Upgrade.class);
				it.putExtra("hide_button",true);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				accountBook.startActivity(it);
			default:
		}
	}
}
