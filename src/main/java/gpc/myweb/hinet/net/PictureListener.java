/*
 * Picture callback for QrCameraView.takePicture that ignores the image data it receives.
 */
package gpc.myweb.hinet.net;

import android.hardware.Camera;

final class PictureListener implements Camera.PictureCallback
{
	final QrCameraView view;

	PictureListener(QrCameraView parent)
	{
		view = parent;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera)
	{
	}
}
