/*
 * On click, asks the viewer to start voice input and ignores the clicked view.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class VoiceInputListener implements View.OnClickListener {
	final Viewer viewer;

	VoiceInputListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		viewer.startVoiceInput();
	}
}
