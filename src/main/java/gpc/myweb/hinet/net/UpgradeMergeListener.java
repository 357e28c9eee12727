/*
 * Dialog button handler that calls Upgrade.importFile with the stored path and false, where
 * UpgradeOverwriteListener passes true. It ignores which button was pressed.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class UpgradeMergeListener implements DialogInterface.OnClickListener {
	final Upgrade upgrade;
	private final String path;

	UpgradeMergeListener(Upgrade upgrade, String path) {
		this.upgrade = upgrade;
		this.path = path;
	}

	public final void onClick(DialogInterface optionsDialog, int whichOption) {
		this.upgrade.importFile(this.path, false);
	}
}
