/*
 * Imports a comma-separated backup into the "records" table on a background thread, last line
 * first, then dismisses the progress dialog, sets the upgrade prompt not to show again, and
 * restarts the account book. It shares lines, progressDialog, database and activity with the
 * Upgrade object. Fields are split by Upgrade.splitCommaFields. Indexes 0, 1, 3, 5 and 8 to 14 are
 * read; 2, 4, 6 and 7 are not.
 */
package gpc.myweb.hinet.net;

import android.content.ContentValues;
import android.util.Log;

import java.util.List;

final class CsvImportThread extends Thread {
	final Upgrade upgrade;

	CsvImportThread(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void run() {
		List columns;
		Log.i("gpc", "using csv parser");
		int progress;
		ContentValues values;
		// insert from the older entries
		for (int i = (this.upgrade.lines.length - 1); i >= 0; i--) {
			// The last line reports progress 1 and index 0 reports lines.length.
			progress = (this.upgrade.lines.length - i);
			if (this.upgrade.progressDialog != null) {
				this.upgrade.progressDialog.setProgress(progress);
			}
			// skip short lines
			if (this.upgrade.lines[i].length() > 10) {
				// add a new entry into the database
				// columns
				columns = Upgrade.splitCommaFields(this.upgrade.lines[i]);
				try {
					values = new ContentValues();
					// Here uid and time come straight from the file as longs, with time already in
					// milliseconds.
					values.put("data_uid", Long.valueOf((String) columns.get(0)));
					values.put("data_time", Long.valueOf((String) columns.get(1)));
					values.put("data_name", (String) columns.get(3));
					// the value is stored negated
					values.put("data_value", -Double.parseDouble((String) columns.get(5)));
					values.put("data_from", Integer.valueOf((String) columns.get(12)));
					values.put("data_memo", (String) columns.get(8));
					values.put("data_cat1", Integer.valueOf((String) columns.get(13)));
					values.put("data_cat2", Integer.valueOf((String) columns.get(14)));
					values.put("data_ticket", (String) columns.get(10));
					// Each '#' becomes ','; "a.jpg#b.jpg" is stored as "a.jpg,b.jpg". The GPS
					// field below gets the same treatment.
					values.put("data_img", ((String) columns.get(11)).replaceAll("#", ","));
					values.put("data_gps", ((String) columns.get(9)).replaceAll("#", ","));
					// This format has no field for data_ex1, so it is left empty.
					values.put("data_ex1", "");
					values.put("data_ex2", this.upgrade.lines[i]);
					values.put("data_ex3", "");
					values.put("data_ex4", "");
					values.put("data_ex5", "");
					values.put("data_ex6", "");
					values.put("data_ex7", "");
					values.put("data_ex8", "");
					values.put("data_ex9", "");
					values.put("data_ex10", "");
					values.put("data_bitmap", (byte[]) null);
					values.put("data_bitmap2", (byte[]) null);
					// A parse failure or a missing field on any column throws before this insert,
					// so only that line is skipped.
					this.upgrade.database.insertRow("records", values); 
				} catch (Exception e) {
					// parsing exceptions are ignored
					e.printStackTrace();
				}
			}
		}

		if (this.upgrade.progressDialog != null) {
			this.upgrade.progressDialog.dismiss();
		}

        this.upgrade.dontShowAgain = true;
        this.upgrade.saveDontShowPreference();

        AccountBookUtil.restartAccountBook(this.upgrade.activity);
	}
}
