/*
 * Background thread that downloads a 640x640 GIF map marked at the Viewer's location into map.gif,
 * then sends message 2 to uiHandler.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

final class StaticMapThread extends Thread {
	final Viewer viewer;

	StaticMapThread(Viewer v){
		viewer = v;
	}

	public final void run(){
		String url = "http://maps.google.com/staticmap?&maptype=mobile&key=YOUR_MAPS_API_KEY" +
				"&markers="
				+ viewer.location +
				"&center=,&size=640x640&format=gif&zoom=17";
		viewer.downloadUrl(url, "map.gif", "BIG5", true);
		Message m = viewer.uiHandler.obtainMessage(2);
		viewer.uiHandler.sendMessage(m);
	}
}
