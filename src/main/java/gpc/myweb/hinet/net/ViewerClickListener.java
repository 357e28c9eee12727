package gpc.myweb.hinet.net;

import android.view.View;

/**
 * Starts voice input on the viewer when clicked.
 */
final class ViewerClickListener implements View.OnClickListener {
	final Viewer viewer;

	ViewerClickListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.startVoiceInput();
	}
}
