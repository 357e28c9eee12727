/*
 * Handles a pick in the export format list: it saves the index on the account book, shows a
 * non-cancelable progress dialog, and runs the export on an ExportTypeThread so the UI thread is
 * not blocked.
 */
package gpc.myweb.hinet.net;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ExportTypeClickListener implements DialogInterface.OnClickListener {
	final AccountBook accountBook;
	/**
	 * Row limit fixed at construction and forwarded unchanged to each export.
	 */
	private final int maxRows;

	ExportTypeClickListener(AccountBook accountBook,int maxRows) {
		this.accountBook=accountBook;
		this.maxRows=maxRows;
	}

	@Override
	public final void onClick(DialogInterface dialog,final int which) { //格式選單
		dialog.dismiss();
		// Stored as exportChoice before the thread starts.
		accountBook.exportChoice=which;
		accountBook.loadingDialog=ProgressDialog.show(accountBook.activity,accountBook.activity.getString(R.string.export),
				accountBook.activity.getString(R.string.load_db2),false);
		accountBook.loadingDialog.setCancelable(false);
		accountBook.loadingDialog.show();
		// which selects the format and maxRows is passed to the export.
		new ExportTypeThread(this,which,maxRows).start();
	}
}
