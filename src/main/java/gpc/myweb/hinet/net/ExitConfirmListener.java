package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MethodName methodName;
	ExitConfirmListener(MethodName mn) { methodName = mn; }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		methodName.accountBook.saveWay(0);
		AccountBook.loadData();                    		
		methodName.finish();
	}
}
