/*
 * Click handler holding a Viewer that does nothing when clicked.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final Viewer viewer;

	NoOpClickListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
	}
}
