/*
 * Shutter callback passed to takePicture that does nothing when the shutter fires.
 */
package gpc.myweb.hinet.net;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback
{
	final QrCameraView view;

	ShutterListener(QrCameraView parent)
	{
		view = parent;
	}

	@Override
	public final void onShutter()
	{
	}
}
