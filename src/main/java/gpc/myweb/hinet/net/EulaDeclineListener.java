/*
 * Decline-button handler that asks the system to uninstall this package and then finishes the EULA
 * screen.
 */
package gpc.myweb.hinet.net;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EulaDeclineListener implements View.OnClickListener {
	final EULA eula; 
	EulaDeclineListener(EULA e) { eula = e; }
	
	@Override
	public final void onClick(View v) {
		try {
			Uri packageURI = Uri.parse("package:" + eula.context.getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			uninstallIntent.putExtra("com.android.settings.changed", true);
			uninstallIntent.putExtra("chg", true);
			eula.startActivity(uninstallIntent);							
		} catch (Exception e) {}
		// Runs even if the uninstall intent fails, so declining always closes the screen.
		eula.finish();		
	}
}
