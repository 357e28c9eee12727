/*
 * Accept-button handler for the EULA screen: stores eula_value = 3 in the default preferences,
 * then opens the account book.
 */
package gpc.myweb.hinet.net;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class EulaAcceptListener implements View.OnClickListener {
	final EULA eula; 
	EulaAcceptListener(EULA e) { eula = e; }
	
	@Override
	public final void onClick(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(eula.context);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("eula_value", 3);
		// commit writes synchronously, so the value is saved before the next screen starts.
		ed.commit();
		EULA.openAccountBook(eula);
	} 
}
