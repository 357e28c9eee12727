/*
 * Dialog button listener that does nothing, so clicking its button only closes the dialog.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

final class UpgradeNoopListener implements DialogInterface.OnClickListener {
	final Upgrade upgrade;

	UpgradeNoopListener(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void onClick(DialogInterface optionsDialog, int whichOption) {
		// nothing
	}
}
