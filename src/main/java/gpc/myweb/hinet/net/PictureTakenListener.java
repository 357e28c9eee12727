/*
 * Camera callback that writes the captured bytes to a file under /sdcard/accountbook named after
 * the current time in milliseconds, then records that path on the viewer and refreshes its page.
 */
package gpc.myweb.hinet.net;

import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

final class PictureTakenListener implements Camera.PictureCallback
{
	final Viewer viewer;

	PictureTakenListener(Viewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera)
	{
		try
		{
			Calendar calendar = Calendar.getInstance();
			new File("/sdcard/accountbook").mkdir();
			String path = "/sdcard/accountbook/"
					+ calendar.getTimeInMillis() + ".jpg";
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(data);
			fos.flush();
			fos.close();
			// The viewer changes only after the write succeeds; if writing throws, imagePath, the
			// take button and the layout stay as they were.
			viewer.imagePath = path;
			viewer.takeButton.setEnabled(false);
			viewer.imagePadLayout.removeAllViews();
			Viewer.showPageWithoutAnimation(viewer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
