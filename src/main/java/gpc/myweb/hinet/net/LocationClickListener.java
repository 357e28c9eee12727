/*
 * Opens the LocationSelect activity from the Preferences screen's context when the preference is
 * clicked, and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.preference.Preference;

final class LocationClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	LocationClickListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
		Intent locationIntent = new Intent(preferences.context, LocationSelect.class);
		preferences.startActivity(locationIntent);
        return true;
    }
}
