/*
 * Encrypts or decrypts the database file off the UI thread, according to Unlock.mode. It closes
 * the shared database helper first and keeps AccountDatabase.databaseDisabled set until the file
 * work is done. Only a successful decrypt opens AccountBook directly. Every other outcome is
 * posted to Unlock's handler as what 0 with the result in arg1.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

final class UnlockTaskThread extends Thread {
	final Unlock unlock;
	private final String password;

	UnlockTaskThread(Unlock unlock, String password) {
		this.unlock = unlock;
		this.password = password;
	}

	public final void run() {

		// -1 stays as the result for mode 0 and for unknown modes.
		int result = -1;
		boolean complete = true;

		// close the database before encrypting or decrypting
		if (AccountBook.dbHelper != null) {
			AccountBook.dbHelper.close();
		}
		AccountBook.dbHelper = null;
		AccountDatabase.databaseDisabled = true;

		switch(this.unlock.mode) {
		case 1:
			// encrypt; the handler reports the outcome
			Unlock.savePassword(this.unlock, password);
			// Any old encrypted file is deleted before fEnc mode 0 writes a new one. On -1 the
			// partial output is removed and the result is 1; otherwise the plain database is
			// removed and the result is 0.
			this.unlock.encryptedDbFile.delete();
			if (SmartDialTW.fEnc(this.unlock.dbPath, 0, password) == -1) {
				this.unlock.encryptedDbFile.delete();
				result = 1;
			} else {
				this.unlock.dbFile.delete();
				result = 0;
			}
			// Encryption always reports back through the handler.
			complete = false;
			break;
		case 2:
			int rt = -1;
			// The plain file is deleted before fEnc mode 1 rebuilds it. A -1 return or an invalid
			// database removes the output and gives result 2. On success the encrypted copy is
			// removed and the password saved.
			this.unlock.dbFile.delete();
			rt = SmartDialTW.fEnc(this.unlock.dbPath, 1, password);
			if (rt == -1 || Unlock.isDatabaseValid(this.unlock.dbPath) == false) {
				this.unlock.dbFile.delete();
				complete = false;
				// invalid data file
				result = 2;
			} else {
				this.unlock.encryptedDbFile.delete();
				complete = true;
				Unlock.savePassword(this.unlock, password);
			}
			break;
		case 0:
			Log.e("gpc", "Can you tell me why is not the database exist? ");
			complete = false;
			break;
		default:
			complete = false;
			break;
		}

		if (this.unlock.progressDialog != null) {
			this.unlock.progressDialog.dismiss();
		}

		AccountDatabase.databaseDisabled = false;

		if (complete) {
			// jump straight to main activity
			final Intent intent = new Intent();
			intent.setClass(this.unlock.context, AccountBook.class);
			// CLEAR_TOP removes any activities above an existing AccountBook in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.unlock.context.startActivity(intent);
			this.unlock.finish();
		} else {
			// The handler reads this result from arg1.
			Message message = this.unlock.handler.obtainMessage(0);
			message.arg1 = result;
			this.unlock.handler.sendMessage(message);
		}
	}
}
