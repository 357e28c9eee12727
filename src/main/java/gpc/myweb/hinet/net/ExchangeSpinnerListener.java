/*
 * Confirms the exchange target chosen in a dialog: unverified, unlicensed users get the paid
 * dialog, others set the Viewer's exchangeIndex and matching buttons.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;
import android.widget.Spinner;

final class ExchangeSpinnerListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	private final Spinner spinner;

	ExchangeSpinnerListener(Viewer v, Spinner s){
		viewer = v;
		spinner = s;
	}

	public final void onClick(DialogInterface dialog, int id){
		boolean e = (AccountBookUtil.isVerified(viewer.selfActivity) || AccountBook.isLicensed);
		if (!e){
			AccountBookUtil.showPaidDialog(viewer.selfActivity);
			return;
		}
    	int selected = viewer.typeList.getCheckedItemPosition();
    	// Spinner item 0 means none, so list position p matches spinner item p+1; picking the same
    	// type, such as list 2 and spinner 3, resets exchangeIndex to 0.
    	int se = selected + 1;
    	selected = spinner.getSelectedItemPosition();
		if (selected == se || selected == 0)
			viewer.exchangeIndex = 0;
		else
			viewer.exchangeIndex = selected;
    	// An active exchange disables save-and-new and repeat; no exchange re-enables them and
    	// grays the icon.
    	if (viewer.exchangeIndex > 0){
    		viewer.saveAndNewButton.setEnabled(false);
    		viewer.repeatButton.setEnabled(false);
    		viewer.exchangeSwitch.setImageResource(R.drawable.exchange);
    	} else {
    		viewer.saveAndNewButton.setEnabled(true);
    		viewer.repeatButton.setEnabled(true);
    		viewer.exchangeSwitch.setImageResource(R.drawable.exchange_gray);
    	}
    }
}
