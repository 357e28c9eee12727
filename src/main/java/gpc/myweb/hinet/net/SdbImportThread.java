package gpc.myweb.hinet.net;

/**
 * Runs importOldDatabase for the current import path on a separate thread.
 */
final class SdbImportThread extends Thread {
	final Upgrade upgrade;

	SdbImportThread(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void run() {
		// importPath is read when the thread runs, not when it is created.
		Upgrade.importOldDatabase(this.upgrade, this.upgrade.importPath);
	}
}
