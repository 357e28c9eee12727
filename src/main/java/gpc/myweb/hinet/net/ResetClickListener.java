/*
 * On a click, shows the paid dialog in the Preferences screen's context and returns true so the
 * click counts as handled.
 */
package gpc.myweb.hinet.net;

import android.preference.Preference;

final class ResetClickListener implements Preference.OnPreferenceClickListener {
	final Preferences preferences;
	ResetClickListener(Preferences pf) { preferences = pf; }
	
    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	AccountBookUtil.showPaidDialog(preferences.context);
        return true;
    }
}
