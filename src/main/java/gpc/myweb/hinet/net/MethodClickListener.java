/*
 * Opens the MethodName activity from the Preferences screen's context when the preference is
 * clicked, and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.preference.Preference;

final class MethodClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	MethodClickListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
		Intent methodIntent = new Intent(preferences.context, MethodName.class);
		preferences.startActivity(methodIntent);
        return true;
    }
}
