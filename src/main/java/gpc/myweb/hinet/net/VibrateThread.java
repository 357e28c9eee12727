/*
 * Vibrates the device briefly on its own thread to signal a newly scanned value.
 */
package gpc.myweb.hinet.net;

import android.app.Service;
import android.os.Vibrator;

final class VibrateThread extends Thread
{
	final QrCameraView view;

	VibrateThread(QrCameraView parent)
	{
		view = parent;
	}

	@Override
	public final void run()
	{
		try
		{
			// Waits 33 ms, then vibrates for 66 ms; any failure, including interruption, is
			// printed and otherwise ignored.
			sleep(33);
			((Vibrator) view.context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(66);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
