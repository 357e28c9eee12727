/*
 * Opens the CategoryName activity from the Preferences screen's context when the preference is
 * clicked, and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.preference.Preference;

final class CategoryClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	CategoryClickListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
		Intent categoryIntent = new Intent(preferences.context, CategoryName.class);
		preferences.startActivity(categoryIntent);
        return true;
    }
}
