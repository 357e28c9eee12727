/*
 * Applies the repeat choice from a dialog to the Viewer and sets its buttons to match.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;
import android.widget.RadioButton;

final class RepeatModeDialogListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	private final RadioButton monthlyButton;
	private final RadioButton dailyButton;

	RepeatModeDialogListener(Viewer v, RadioButton r1, RadioButton r2){
		viewer = v;
		monthlyButton = r1;
		dailyButton = r2;
	}

	/**
	 * Maps the radio choice to repeatMode: monthly 1, daily 2, neither 0.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		if (monthlyButton.isChecked())
    		viewer.repeatMode = 1;
    	else if (dailyButton.isChecked())
    		viewer.repeatMode = 2;
    	else
    		viewer.repeatMode = 0;
    	// Repeat mode disables save-and-new and the exchange switch, as an active exchange
    	// disables the repeat button.
    	if (viewer.repeatMode > 0){
    		viewer.repeatButton.setImageResource(R.drawable.repeat2);
    		viewer.saveAndNewButton.setEnabled(false);
        	viewer.exchangeSwitch.setEnabled(false);
    	} else {
    		// Mode 0 restores the plain icon and re-enables both controls.
    		viewer.repeatButton.setImageResource(R.drawable.repeat);
    		viewer.saveAndNewButton.setEnabled(true);
        	viewer.exchangeSwitch.setEnabled(true);
    	}
    }
}
