package gpc.myweb.hinet.net;

import android.content.Context;

/**
 * Stand-in for the app store's licence service, which can't be had here: it always refuses.
 */
final class LicenseServer {
	static boolean allows(Context context) {
		return false;
	}
}
