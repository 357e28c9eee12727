/*
 * Another click handler tied to a Viewer with an empty onClick.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class NoOpListener implements View.OnClickListener {
	final Viewer viewer;

	NoOpListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
	}
}
