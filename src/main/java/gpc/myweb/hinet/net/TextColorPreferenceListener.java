/*
 * Opens a color picker dialog seeded with the current textColor, passing the Preferences screen as
 * its second argument, and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net;

import android.preference.Preference;

final class TextColorPreferenceListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	TextColorPreferenceListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	new ColorPickerDialog(preferences.context, preferences, preferences.textColor).show();
        return true;
    }
}
