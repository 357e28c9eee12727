/*
 * Shows a blocking progress dialog and starts the account book's task that fetches a ticket file
 * from a fixed web address as UTF-8.
 */
package gpc.myweb.hinet.net;

import android.app.ProgressDialog;
import android.view.View;

final class DownloadTicketClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	DownloadTicketClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //讀取明細鍵
		accountBook.loadingDialog=ProgressDialog.show(accountBook.activity,accountBook.activity.getString(R.string.download_ticket),
				accountBook.activity.getString(R.string.load_db2),false);
		// Not cancelable, so a back press cannot dismiss it while the task runs.
		accountBook.loadingDialog.setCancelable(false);
		accountBook.loadingDialog.show();
		accountBook.runTask("http://invoice.etax.nat.gov.tw/","ticket1.txt",
				"UTF-8",0);
	}
}
