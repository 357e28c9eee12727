/*
 * Runs the book's database backup off the UI thread, closes the loading dialog if one exists, then
 * posts the backup's result string to the UI handler as message 2.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

final class BackupThread extends Thread {
	final ExportOptionClickListener parent;

	BackupThread(ExportOptionClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		final String msg=parent.accountBook.backupDatabase();
		if(parent.accountBook.loadingDialog!=null)
			parent.accountBook.loadingDialog.dismiss();
		Message mmsg=parent.accountBook.uiHandler.obtainMessage(2);
		mmsg.obj=msg;
		parent.accountBook.uiHandler.sendMessage(mmsg);
	}
}
