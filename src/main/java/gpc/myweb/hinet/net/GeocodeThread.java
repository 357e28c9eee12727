/*
 * Background thread that downloads a CSV geocode lookup for the Viewer's location and posts the
 * text to uiHandler as message 1.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

final class GeocodeThread extends Thread {
	final Viewer viewer;

	GeocodeThread(Viewer v){
		viewer = v;
	}

	public final void run(){
		String url = "http://maps.google.com.tw/maps/geo?q="
				+ viewer.location +
				"&output=csv" +
				"&key=YOUR_MAPS_API_KEY";
		String content = viewer.downloadUrl(url, "1.txt", "UTF-8", false);
		Message m = viewer.uiHandler.obtainMessage(1);
		m.obj = content;
		viewer.uiHandler.sendMessage(m);
	}
}
