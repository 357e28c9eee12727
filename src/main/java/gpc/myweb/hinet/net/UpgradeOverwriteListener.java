/*
 * Dialog button handler that calls Upgrade.importFile with the stored path and true, where
 * UpgradeMergeListener passes false. It ignores which button was pressed.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class UpgradeOverwriteListener implements DialogInterface.OnClickListener {
	final Upgrade upgrade;
	private final String path;

	UpgradeOverwriteListener(Upgrade upgrade, String path) {
		this.upgrade = upgrade;
		this.path = path;
	}

	public final void onClick(DialogInterface optionsDialog, int whichOption) {
		this.upgrade.importFile(this.path, true);
	}
}
