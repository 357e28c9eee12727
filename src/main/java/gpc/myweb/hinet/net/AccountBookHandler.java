/*
 * Dispatches UI work by msg.what on its Looper's thread: 0 refreshes the views, 2 reports an
 * export, 9 shows the activation alert when verified, and 37 closes the loading dialog and applies
 * a result. Any other code is ignored.
 */
package gpc.myweb.hinet.net;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

final class AccountBookHandler extends Handler {
	final AccountBook book;

	AccountBookHandler(AccountBook aBook) {
		this.book = aBook;
	}

    public final void handleMessage(Message msg) {
    	String emailFile;
    	AlertDialog.Builder dialog;
        switch(msg.what) {
	        case 0:
	        	this.book.updateViews();
	        	break;
	        case 2:
	        	// msg.obj carries the exported file path; null means the export failed.
	        	emailFile = (String)(msg.obj);
	        	if (emailFile == null) {
	        		// export failed
	        		AccountBookUtil.showToast(this.book.activity, R.string.export_fail, true);
	        	} else {
		        	dialog = new AlertDialog.Builder(this.book.activity);
		        	dialog.setTitle(R.string.export_ok);
		        	dialog.setMessage(emailFile);
		        	dialog.setCancelable(true);
		        	// Both listeners get this handler and the file path, to open or send the file.
		        	OpenFileListener openFile = new OpenFileListener(this, emailFile);
		        	SendFileListener sendFile = new SendFileListener(this, emailFile);
		        	if (emailFile != null) {
		        		dialog.setPositiveButton(this.book.activity.getString(R.string.open), openFile);
		        		dialog.setNeutralButton(this.book.activity.getString(R.string.send), sendFile);
		        	}
		        	// A null listener means this button only closes the dialog.
		        	dialog.setNegativeButton(this.book.activity.getString(R.string.ok), null);
		        	dialog.show();
	        	}
	        	break;
	        case 9:
	        	if (AccountBookUtil.isVerified((Context) this.book.activity)) {
	        		AccountBookUtil.showAlert(this.book.activity, R.string.ab_all, R.string.activate_ok);
	        	}
	        	break;
	        case 37:
	        	try {
	        		// The dismiss runs inside try, so an exception from it cannot stop the result
	        		// from being applied below.
	        		if (this.book.loadingDialog != null && this.book.loadingDialog.isShowing()) {
	        			this.book.loadingDialog.dismiss();
	        		}
	        		this.book.loadingDialog = null;
	        	} catch (Exception e) {
		        	// ignored
	        	}
	        	// refresh the list once the result has been applied
	        	if (AccountBook.applyResult(this.book, (String) msg.obj, msg.arg1)) {
	    			this.book.ticketList.setAdapter(new ArrayAdapter(this.book, R.layout.my_simple_list2, this.book.resultLines));
	    		}
	        	break;
        }
    }
}
