/*
 * Routes clicks on the unlock screen by comparing the view with the Unlock buttons. button1 starts
 * encryption or decryption, button2 closes the screen, button3 clears the saved password, and
 * imageButton shows a hint for the current mode.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class UnlockClickListener implements View.OnClickListener {
	final Unlock unlock;

	UnlockClickListener(Unlock unlock) {
		this.unlock = unlock;
	}

	public final void onClick(View aView) {
		if (aView == this.unlock.button1) {
			this.unlock.startCrypt();
		} else if (aView == this.unlock.button2) {
			this.unlock.finish();
		} else if (aView == this.unlock.button3) {
			// The field is made editable and emptied, the stored password is cleared too, and the
			// button hides itself.
			this.unlock.passwordEdit.setInputType(0x90);
			this.unlock.passwordEdit.setEnabled(true);
			this.unlock.savedPassword = "";
			this.unlock.passwordEdit.setText(this.unlock.savedPassword);
			Unlock.savePassword(this.unlock, "");
			this.unlock.button3.setVisibility(View.GONE);
		} else if (aView == this.unlock.imageButton) {
			// Mode 1 shows the encrypt hint; any other mode shows the decrypt hint.
			if (this.unlock.mode == 1) {
				AccountBookUtil.showToast(this.unlock.context, R.string.encrypt2, true);
			} else {
				AccountBookUtil.showToast(this.unlock.context, R.string.decrypt2, true);
			}
		}
	}
}
