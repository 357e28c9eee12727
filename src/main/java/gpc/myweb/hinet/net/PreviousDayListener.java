/*
 * Click handler that moves the current record's time back one day and refreshes the date label.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class PreviousDayListener implements View.OnClickListener {
	final Viewer viewer;

	PreviousDayListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Calendar instant = Calendar.getInstance();
		instant.setTimeInMillis(viewer.currentRecord.updatedTime);
		// Calendar rolls across month and year bounds, so the first of a month becomes the
		// previous month's last day.
		instant.add(Calendar.DATE, -1);
		viewer.currentRecord.updatedTime = instant.getTimeInMillis();
		viewer.updateDateLabel();
	}
}
