/*
 * Click handler that sets the current record's time to now and refreshes the date label.
 */
package gpc.myweb.hinet.net;

import android.view.View;

import java.util.Calendar;

final class TodayListener implements View.OnClickListener {
	final Viewer viewer;

	TodayListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		Calendar instant = Calendar.getInstance();
		viewer.currentRecord.updatedTime = instant.getTimeInMillis();
		viewer.updateDateLabel();
	}
}
