/*
 * When the dialog is confirmed, calls saveWay(0) on the MethodName database, reloads AccountBook
 * data, and only then closes the MethodName activity.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ResetWaysListener implements DialogInterface.OnClickListener {
	final MethodName methodName;
	ResetWaysListener(MethodName mn) { methodName = mn; }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		methodName.database.saveWay(0);
		AccountBook.loadData();                    		
		methodName.finish();
	}
}
