/*
 * Writes the date and time chosen in the pickers into the current record's updatedTime, then
 * refreshes the date label.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;

import java.util.Calendar;

final class ViewerDateTimeListener implements DialogInterface.OnClickListener {
	final Viewer viewer;

	ViewerDateTimeListener(Viewer viewer) {
		this.viewer = viewer;
	}

	public final void onClick(DialogInterface auxDialog, int whichOption) {
    	Calendar calendar = Calendar.getInstance();
    	// Starting from the record's own time keeps its seconds and milliseconds, since only date,
    	// hour and minute are set.
    	calendar.setTimeInMillis(this.viewer.currentRecord.updatedTime);
		// DatePicker months are 0-based like Calendar, so they need no adjustment.
		calendar.set(this.viewer.datePicker.getYear(), this.viewer.datePicker.getMonth(), this.viewer.datePicker.getDayOfMonth());
		calendar.set(Calendar.HOUR_OF_DAY, this.viewer.timePicker.getCurrentHour().intValue());
		calendar.set(Calendar.MINUTE, this.viewer.timePicker.getCurrentMinute().intValue());
		this.viewer.currentRecord.updatedTime = calendar.getTimeInMillis();
		this.viewer.updateDateLabel();
	}
}
