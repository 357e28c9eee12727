package gpc.myweb.hinet.net;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Replaces the app database with the import file by a raw file copy, then restarts.
 */
final class DbCopyThread extends Thread {
	final Upgrade upgrade;

	DbCopyThread(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void run() {
		try {
	    	String dbPath;
	    	String targetPath;
	    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.upgrade.activity);

	    	// close the database before copying the db file over
	    	if (AccountBook.dbHelper != null) {
	    		AccountBook.dbHelper.close();
	    	}
			AccountBook.dbHelper = null;
			AccountDatabase.databaseDisabled = true;

			// copy it
	        dbPath = pref.getString("db_path", this.upgrade.activity.getFilesDir().getAbsolutePath());
	        targetPath = dbPath + "/ab2012.db";
	        // The import file is opened first, so a missing one leaves the old db in place.
			FileChannel src = new FileInputStream(this.upgrade.importPath).getChannel();
	        // delete old db if exists
			File file = new File(targetPath);
			file.delete();

			// Any failure here is only logged, yet the upgrade is still marked done and the app
			// restarted.
		    FileChannel dst = new FileOutputStream(targetPath).getChannel();
		    // transferFrom may copy fewer bytes than requested; a single call is made.
		    dst.transferFrom(src, 0, src.size());
		    src.close();
		    dst.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Re-enabled even when the copy failed.
		AccountDatabase.databaseDisabled = false;
		if (this.upgrade.progressDialog != null) {
			this.upgrade.progressDialog.dismiss();
		}
        this.upgrade.dontShowAgain = true;
        this.upgrade.saveDontShowPreference();
        AccountBookUtil.restartAccountBook(this.upgrade.activity);
	}
}
