/*
 * Preference click handler that reopens the EULA activity from the settings screen in a new task
 * and reports the click as handled.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.preference.Preference;

final class EulaPreferenceListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	EulaPreferenceListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
		Intent eulaIntent = new Intent(preferences.context, EULA.class);
		eulaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		preferences.startActivity(eulaIntent);
        return true;
    }
}
