/*
 * Click handler that closes the Viewer as cancelled; finishWithResult runs before finish.
 */
package gpc.myweb.hinet.net;

import android.app.Activity;
import android.view.View;

final class FinishListener implements View.OnClickListener {
	final Viewer viewer;

	FinishListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View item){
		viewer.setResult(Activity.RESULT_CANCELED);
		viewer.finishWithResult();
		viewer.finish();
	}
}
