/*
 * Dialog button handler that opens a store search for the donation-key package through a market:
 * URI.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DonationMarketListener implements DialogInterface.OnClickListener {
	private final Context context;
	DonationMarketListener(Context context) {
		this.context = context;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	try {
    		Uri marketUri = Uri.parse("market://search?q=pname:gpc.myweb.hinet.net.AccountBookDonationKey");
    		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    		// NEW_TASK is needed because the stored context may not be an Activity. If no store
    		// app handles the URI, the exception is ignored.
    		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(marketIntent);
    	} catch (Exception e) {}
    }
}
