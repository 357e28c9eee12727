/*
 * Imports a star-separated backup into the "records" table on a background thread, then dismisses
 * the progress dialog, sets the upgrade prompt not to show again, and restarts the account book.
 * It reads lines, progressDialog, database and activity from the shared Upgrade object, so lines
 * must be filled before the thread starts. Each line is split by Upgrade.splitStarFields, and
 * fields 0 to 12 are read as year, month, day, name, value, source, memo, two categories, ticket,
 * image, GPS and one extra.
 */
package gpc.myweb.hinet.net;

import android.content.ContentValues;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

final class AbdImportThread extends Thread {
	final Upgrade upgrade;

	AbdImportThread(Upgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void run() {
		List columns;
        int uid;
    	Calendar calendar = Calendar.getInstance();

		Log.i("gpc", "using abd parser");
		int progress;
		ContentValues values;
		// insert from the older entries
		for (int i = (this.upgrade.lines.length - 1); i >= 0; i--) {
			// Progress runs from 1 for the last line up to lines.length for index 0; with 5 lines,
			// i=4 gives 1 and i=0 gives 5.
			progress = (this.upgrade.lines.length - i);
			if (this.upgrade.progressDialog != null) {
				this.upgrade.progressDialog.setProgress(progress);
			}
			// skip short lines
			if (this.upgrade.lines[i].length() > 10) {
				// add a new entry into the database
				uid = 10000000 + i;
				// columns
				columns = Upgrade.splitStarFields(this.upgrade.lines[i]);
				try {
					// The file's month is 1-based while Calendar months are 0-based, so
					// "2012*3*15" becomes March 15 at 00:00:00; milliseconds keep whatever
					// getInstance() held.
					calendar.set(Integer.parseInt((String) columns.get(0)), Integer.parseInt((String) columns.get(1))-1, Integer.parseInt((String) columns.get(2)), 0, 0, 0);
					values = new ContentValues();
					values.put("data_uid", uid);
					values.put("data_time", calendar.getTimeInMillis());
					values.put("data_name", (String) columns.get(3));
					// A non-numeric value, or fewer than 13 fields, throws here; the catch below
					// skips only this line.
					values.put("data_value", Double.valueOf((String) columns.get(4)));
					values.put("data_from", Integer.valueOf((String) columns.get(5)));
					values.put("data_memo", (String) columns.get(6));
					values.put("data_cat1", Integer.valueOf((String) columns.get(7)));
					values.put("data_cat2", Integer.valueOf((String) columns.get(8)));
					values.put("data_ticket", (String) columns.get(9));
					values.put("data_img", (String) columns.get(10));
					values.put("data_gps", (String) columns.get(11));
					values.put("data_ex1", (String) columns.get(12));
					// The whole raw line is kept in data_ex2.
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

        // These steps run even when every line was skipped.
        this.upgrade.dontShowAgain = true;
        this.upgrade.saveDontShowPreference();

        AccountBookUtil.restartAccountBook(this.upgrade.activity);
	}
}
