/*
 * Handles the what=0 result that UnlockTaskThread posts, with the outcome in arg1. It shows a
 * toast, counts failed decrypts, and finishes the Unlock activity with or without a result code.
 * Other arg1 values do nothing.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class UnlockHandler extends Handler {
	final Unlock unlock;

	UnlockHandler(Unlock unlock) {
		this.unlock = unlock;
	}

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            switch (msg.arg1) {
            // -1 and 2 are decrypt failures; the screen closes once attemptCount reaches attemptLimit.
            case -1:
            case 2:
    			AccountBookUtil.showToast(this.unlock.context, R.string.decrypt_fail, false);
    	        // on failure, clear the input
    			this.unlock.passwordEdit.setText("");
    	        // allow a few attempts
    			this.unlock.attemptCount++;
    	    	// With attemptLimit 3, the third failure closes the screen.
    	    	if (this.unlock.attemptCount >= this.unlock.attemptLimit) {
    			this.unlock.finish();
    	    	}
    			return;
            // Outside auto mode, a success toast and RESULT_OK come before finishing. In auto
            // mode, the screen finishes without setting a result here.
            case 0:
            	// encrypted
            	if (!this.unlock.autoMode) {
        			AccountBookUtil.showToast(this.unlock.context, R.string.encrypt_ok, false);
        			this.unlock.setResult(Activity.RESULT_OK);
        			this.unlock.finish();
            	}
    			this.unlock.finish();
    			return;
            // Encryption failure reports RESULT_CANCELED.
            case 1:
    			AccountBookUtil.showToast(this.unlock.context, R.string.encrypt_fail, false);
    			this.unlock.setResult(Activity.RESULT_CANCELED);
    			this.unlock.finish();
            }
        }
    }
}
