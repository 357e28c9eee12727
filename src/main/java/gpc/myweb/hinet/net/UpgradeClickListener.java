package gpc.myweb.hinet.net;

import android.view.View;

import java.io.File;

final class UpgradeClickListener implements View.OnClickListener {
	final Upgrade upgrade;

	UpgradeClickListener(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void onClick(View currentView) {
		// Skip dismisses the upgrade permanently and restarts; Import imports the checked
		// backup.
		if (currentView == this.upgrade.skipButton) {
			this.upgrade.dontShowAgain = true;
			this.upgrade.saveDontShowPreference();
			AccountBookUtil.restartAccountBook(this.upgrade.activity);
		} else if (currentView == this.upgrade.importButton) {
			// check selected file
			int selectionIndex = this.upgrade.listView.getCheckedItemPosition();
			// getCheckedItemPosition returns a negative value when nothing is checked, in which
			// case nothing happens.
			if (selectionIndex >= 0) {
				// valid selection
				String checkedItem = ((File) this.upgrade.backupFiles.get(selectionIndex)).getAbsolutePath();
				// Only .db files are validated before import; other extensions go straight to
				// showTransferDialog.
				if (checkedItem.toLowerCase().endsWith(".db")) {
					if (!AccountBookUtil.isValidDatabase(checkedItem)) {
						AccountBookUtil.showAlert(this.upgrade.activity, R.string.transfer1, R.string.isNotOurDB);
						return;
					}
				}
				Upgrade.showTransferDialog(this.upgrade, checkedItem);
				Upgrade.openDatabase(this.upgrade);
			}
		}
	}
}
