/*
 * Runs the remote verification off the UI thread and reports a new verify code back through the
 * account book.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.os.Message;

final class SyncThread extends Thread { //同步
	final AccountBook accountBook;

	SyncThread(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void run() {
		try{
			new RemoteVerifier();
			// If already verified, it verifies again and ignores the returned code. Otherwise it
			// stores the new code, saves the preferences and sends message 9 so the UI thread can
			// react.
			if(AccountBookUtil.isVerified((Context)accountBook.activity))
				RemoteVerifier.getVerifyCode(accountBook.activity,true); //確認身份
			else{
				accountBook.verifyCode=RemoteVerifier.getVerifyCode(accountBook.activity,false); //確認身份
				accountBook.savePreferences();
				Message msg=accountBook.uiHandler.obtainMessage(8+1); //同步結束
				accountBook.uiHandler.sendMessage(msg);
			}
		}catch(Exception e){
		}
	}
}
