/*
 * Decodes one preview frame of QrCameraView and reports new barcode values to its listener, then
 * re-arms itself for the next frame. Only the central part of the frame is scanned. Some Code 39
 * and QR texts are cut down to an eight-character code reported with mode 0, while other texts are
 * reported whole with mode 1; values already in scannedCodes are skipped, and each newly reported
 * value starts a short vibration.
 */
package gpc.myweb.hinet.net;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import android.hardware.Camera;

final class QrPreviewCallback implements Camera.PreviewCallback
{
	final QrCameraView view;

	QrPreviewCallback(QrCameraView parent)
	{
		view = parent;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera camera)
	{
		// Crops the middle two thirds of the width and half of the height; for a 640 by 480
		// preview that is 426 by 240 pixels starting at (106, 120).
		int width = view.previewWidth * 2 / 3;
		int height = view.previewHeight / 2;
		int left = view.previewWidth / 6, top = view.previewHeight / 4;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, view.previewWidth, view.previewHeight, left, top, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
		Result rawResult = null;
		try
		{
			rawResult = view.decoder.decodeWithState(bitmap);
		}
		catch (Exception e)
		{
		}
		finally
		{
			// The reader is reset after every attempt, successful or not, so state from one frame
			// does not carry into the next.
			view.decoder.reset();
		}
		if (rawResult != null)
		{
			String code = rawResult.getText();
			// A Code 39 text of at least 15 characters is cut to its characters 7 to 14; shorter
			// ones fall through to whole-text reporting.
			if (rawResult.getBarcodeFormat() == BarcodeFormat.CODE_39 && code.length() >= 15)
			{
				code = code.substring(7, 15);
			}
			else if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE && code.length() > 10)
			{
				// Texts longer than 22 characters that contain the run of asterisks yield
				// characters 13 to 20, all other QR texts over 10 characters yield characters 2 to
				// 9.
				if (code.contains("******") && code.length() > 22)
				{
					code = code.substring(13, 21);
				}
				else
				{
					code = code.substring(2, 10);
				}
				long numericId = 0;
				try
				{
					// A non-numeric slice fails to parse and leaves numericId at 0, as does an
					// all-zero slice.
					numericId = Long.valueOf(code);
				}
				catch (Exception exc)
				{
				}
				// without a numeric id the whole text is reported instead
				if (numericId == 0)
				{
					if (!view.scannedCodes.contains(rawResult.getText()))
					{
						new VibrateThread(view).start();
						view.listener.onValueChanged(rawResult.getText(), 1);
						view.scannedCodes.add(rawResult.getText());
						code = "";
					}
					else
					{
						// Keeping the whole text, which is already in scannedCodes, makes the
						// final check skip it.
						code = rawResult.getText();
					}
				}
			}
			else
			{
				if (!view.scannedCodes.contains(rawResult.getText()))
				{
					new VibrateThread(view).start();
					view.listener.onValueChanged(rawResult.getText(), 1);
					view.scannedCodes.add(rawResult.getText());
					code = "";
				}
			}
			// Reached with an extracted code, with an empty string after a whole-text report, or
			// with an already seen whole text; only a new extracted code counts as pending and is
			// reported with mode 0.
			if (!code.equals("") && !view.scannedCodes.contains(code))
			{
				view.pendingCount ++;
				new VibrateThread(view).start();
				view.scannedCodes.add(code);
				view.listener.onValueChanged(code, 0);
			}
		}
		try
		{
			// The one-shot callback fires once, so it must be set again for scanning to continue;
			// a released camera throws, and the exception ends the loop.
			camera.setOneShotPreviewCallback(view.previewCallback);
		}
		catch (Exception exc)
		{
		}
	}
}
