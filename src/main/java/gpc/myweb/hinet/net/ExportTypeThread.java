/*
 * Runs the chosen export off the UI thread, closes the progress dialog, and sends the resulting
 * string to the account book's UI handler as message 2.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

final class ExportTypeThread extends Thread {
	final ExportTypeClickListener parent;
	private final int mode;
	private final int maxRows;

	ExportTypeThread(ExportTypeClickListener parent,int mode,int maxRows) {
		this.parent=parent;
		this.mode=mode;
		this.maxRows=maxRows;
	}

	@Override
	public final void run() { //格式選單結束
		// Mode 0 writes Excel, 1 writes CSV and 2 backs up the database; any other mode leaves the
		// result null, which is still sent.
		String ss=null;
		if(mode==0)
			ss=parent.accountBook.exportExcel(maxRows);
		else if(mode==1)
			ss=parent.accountBook.exportCsv(maxRows);
		else if(mode==2)
			ss=parent.accountBook.backupDatabase();
		// Skipped when no dialog is set.
		if(parent.accountBook.loadingDialog!=null)
			parent.accountBook.loadingDialog.dismiss();
		Message msg=parent.accountBook.uiHandler.obtainMessage(2);
		msg.obj=ss;
		parent.accountBook.uiHandler.sendMessage(msg);
	}
}
