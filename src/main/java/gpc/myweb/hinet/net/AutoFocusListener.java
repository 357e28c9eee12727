/*
 * Records whether the last camera autofocus pass succeeded on the owning QrCameraView.
 */
package gpc.myweb.hinet.net;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback
{
	final QrCameraView view;

	AutoFocusListener(QrCameraView parent)
	{
		view = parent;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera)
	{
		// A failed focus attempt resets the flag to false.
		view.focused = success;
	}
}
