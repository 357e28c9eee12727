/*
 * Dialog button handler that opens the donation web page in whichever app handles http links.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DonationPaypalListener implements DialogInterface.OnClickListener {
	private final Context context;
	DonationPaypalListener(Context context) {
		this.context = context;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	try {
    		Uri paypalUri = Uri.parse("http://donate.example/index_ab2012.html");
    		Intent paypalIntent = new Intent(Intent.ACTION_VIEW ,paypalUri);
    		// NEW_TASK allows starting from a non-Activity context. If no app can open the link,
    		// the exception is swallowed.
    		paypalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(paypalIntent);
    	} catch (Exception e) {}
    }
}
