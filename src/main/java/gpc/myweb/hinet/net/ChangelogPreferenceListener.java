/*
 * Preference click handler that shows the changelog dialog with the owning Preferences screen's
 * context and reports the click as handled.
 */
package gpc.myweb.hinet.net;

import android.preference.Preference;

final class ChangelogPreferenceListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	ChangelogPreferenceListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	AccountBookUtil.showChangelog(preferences.context);
        return true;
    }
}
