/*
 * Saves the auto-encrypt checkbox state to the default shared preferences under
 * "auto_encrypt_when_exit" each time it is toggled.
 */
package gpc.myweb.hinet.net;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class AutoEncryptCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Unlock unlock;

	AutoEncryptCheckListener(Unlock unlock) {
		this.unlock = unlock;
	}

	public final void onCheckedChanged(CompoundButton btnView,
			boolean isChecked) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.unlock.context);
		SharedPreferences.Editor editor = pref.edit();
		// The stored value is read from the checkbox itself, not from isChecked; commit writes it
		// synchronously.
		editor.putBoolean("auto_encrypt_when_exit", this.unlock.autoEncryptCheckBox.isChecked());
		editor.commit();
	}
}
