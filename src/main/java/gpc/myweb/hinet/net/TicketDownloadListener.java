/*
 * Click handler that shows a non-cancellable progress dialog and starts an AccountBook download
 * task into ticket1.txt with task code 1.
 */
package gpc.myweb.hinet.net;

import android.app.ProgressDialog;
import android.view.View;

final class TicketDownloadListener implements View.OnClickListener {
	final AccountBook book;

	TicketDownloadListener(AccountBook b){
		book = b;
	}

	public final void onClick(View view){
		book.loadingDialog = ProgressDialog
				.show(book.activity,
					  book.activity.getString(R.string.download_ticket),
					  book.activity.getString(R.string.load_db2),
					  false);
		// Blocks back-button dismissal while the task runs.
		book.loadingDialog.setCancelable(false);
		book.loadingDialog.show();
		book.runTask("http://invoice.etax.nat.gov.tw/",
					 "ticket1.txt", "UTF-8",
					 1);
	}
}
