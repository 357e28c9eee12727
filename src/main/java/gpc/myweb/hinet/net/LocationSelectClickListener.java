/*
 * Button handler for the database-location picker. Cancel closes it, and the use-folder button
 * checks the selected folder, saves it as the database path and restarts the app.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.io.File;

final class LocationSelectClickListener implements View.OnClickListener {
	final LocationSelect locationSelect;
	LocationSelectClickListener(LocationSelect ls) { locationSelect = ls; }
	
	@Override
	public final void onClick(View v) {
		if (v == locationSelect.cancelButton) {
			locationSelect.finish();
		} else if (v == locationSelect.useFolderButton) {
			int pos = locationSelect.pathList.getCheckedItemPosition();
			// With no row checked the position is -1, and nothing happens.
			if (pos >= 0 && pos < locationSelect.pathNames.size()) {
				String txt = locationSelect.pathList.getAdapter().getItem(pos).toString();
				// Rows labelled with a trailing " [X]" are refused with a toast and nothing is
				// saved.
				if (txt.endsWith(" [X]")) {
					AccountBookUtil.showToast(locationSelect.activity, R.string.location_select_fail, false);
				} else {
					locationSelect.dbPath = locationSelect.pathNames.get(pos);
					new File(locationSelect.dbPath).mkdirs();
					LocationSelect.saveDbPath(locationSelect);
					// A database is opened and closed once before the process restarts.
					new AccountDatabase(locationSelect.activity, true, false).close();
					AccountBookUtil.restartAccountBook(locationSelect.activity);
				}					
			}       				
		}
	}
}
