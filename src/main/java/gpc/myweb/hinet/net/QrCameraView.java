/*
 * Surface view that shows the camera preview and, when built with a callback, scans barcodes from
 * preview frames. surfaceCreated opens the camera and arms a one-shot preview callback,
 * surfaceChanged chooses preview and picture sizes and orientation, builds the decoder, then
 * starts preview and autofocus, and surfaceDestroyed stops and releases the camera.
 * QrPreviewCallback reads previewWidth, previewHeight, decoder, scannedCodes and listener from
 * this view and re-arms itself after each frame. Touches trigger autofocus, whose result lands in
 * focused.
 */
package gpc.myweb.hinet.net;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public final class QrCameraView extends SurfaceView implements SurfaceHolder.Callback
{
	public Camera camera;
	/**
	 * Receives decoded values; only set, and decoding only enabled, when the constructor gets a
	 * non-null callback.
	 */
	ValueCallback listener;
	MultiFormatReader decoder;
	/**
	 * decoding decides whether surfaceChanged builds a decoder and surfaceCreated arms the frame
	 * callback.
	 */
	boolean previewing = false, decoding = false, focused = false;
	/**
	 * previewWidth and previewHeight are read back from the camera after configuration, so the
	 * frame callback crops with the size actually in use.
	 */
	int previewWidth = 0, previewHeight = 0, pendingCount = 0;
	Context context;
	SurfaceHolder holder;
	/**
	 * Every value reported so far; a value already present is not reported again while this view
	 * lives.
	 */
	List scannedCodes;
	Camera.PreviewCallback previewCallback = new QrPreviewCallback(this);
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	Camera.ShutterCallback shutterCallback = new ShutterListener(this);
	Camera.PictureCallback pictureCallback = new PictureListener(this);

	QrCameraView(Context context, ValueCallback callback)
	{
		super(context);
		if (callback != null)
		{
			listener = callback;
			decoding = true;
		}
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces are required for camera preview on older Android versions.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		scannedCodes = new ArrayList();
	}

	// setDisplayOrientation is looked up by reflection since older APIs lack it
	private static void setCameraDisplayOrientation(Camera camera, int angle)
	{
		try
		{
			final Method method = camera.getClass().getMethod("setDisplayOrientation", new Class[]
			{ int.class });
			if (method != null)
			{
				// Rotates the preview image on screen only; the frame data passed to the preview
				// callback keeps the sensor's layout.
				method.invoke(camera, angle);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public final void takePicture(Camera.PictureCallback callback)
	{
		try
		{
			// The shutter and raw picture callbacks are this view's no-op listeners; the caller's
			// callback receives the JPEG data. Any failure, such as no open camera, is swallowed.
			camera.takePicture(shutterCallback, pictureCallback, callback);
		}
		catch (Exception exc)
		{
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// Each touch event, moves included, requests another focus pass; failures such as a
			// closed camera are swallowed.
			camera.autoFocus(autoFocusCallback);
		}
		catch (Exception exc)
		{
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		try
		{
			Camera.Parameters p = camera.getParameters();
			List pSizes = CameraSizeReader.getPictureSizes(p);
			List vSizes = CameraSizeReader.getPreviewSizes(p);
			int pWidth = 0, pHeight = 0, vWidth = 0, vHeight = 0;
			if (vSizes != null)
			{
				for (Iterator iterator = vSizes.iterator(); iterator.hasNext();)
				{
					Camera.Size size = (Camera.Size) iterator.next();
					{
						// Keeps the supported preview size with the largest width, taking its
						// height along with it.
						if (size.width > vWidth)
						{
							vWidth = size.width;
							vHeight = size.height;
						}
					}
				}
			}
			if (pSizes != null)
			{
				for (Iterator iterator = pSizes.iterator(); iterator.hasNext();)
				{
					Camera.Size size = (Camera.Size) iterator.next();
					{
						// Accepts picture widths from 640 up to but not including 1280; when
						// several match, the last one in the list wins, so [1280, 1024, 640]
						// yields 640.
						if ((size.width - 640) < 640 && size.width >= 640)
						{
							pWidth = size.width;
							pHeight = size.height;
						}
					}
				}
			}
			// From FROYO on, the display orientation call is used; earlier versions get the
			// orientation and rotation camera parameters instead.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO)
			{
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					setCameraDisplayOrientation(camera, 90);
				}
				else
				{
					setCameraDisplayOrientation(camera, 0);
				}
			}
			else
			{
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					p.set("orientation", "portrait");
					p.set("rotation", 90);
				}
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					p.set("orientation", "landscape");
					p.set("rotation", 0);
				}
			}
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			// The stored size is the fallback when the camera reports no sizes; a value without an
			// "x" and two numbers throws and lands in the catch, leaving preview stopped.
			String previewSize = settings.getString("preview_size", "640x480");
			String[] parts = previewSize.split("x");
			int defaultWidth = Integer.valueOf(parts[0]);
			int defaultHeight = Integer.valueOf(parts[1]);
			if (vWidth > 0 && vHeight > 0)
			{
				p.setPreviewSize(vWidth, vHeight);
			}
			else
			{
				p.setPreviewSize(defaultWidth, defaultHeight);
			}
			if (pWidth > 0 && pHeight > 0)
			{
				p.setPictureSize(pWidth, pHeight);
			}
			else
			{
				p.setPictureSize(defaultWidth, defaultHeight);
			}
			camera.setParameters(p);
			previewWidth = p.getPreviewSize().width;
			previewHeight = p.getPreviewSize().height;
			if (decoding)
			{
				// Resets any decoder left from an earlier surface change before replacing it.
				if (decoder != null)
				{
					decoder.reset();
				}
				decoder = new MultiFormatReader();
				EnumMap hints = new EnumMap(DecodeHintType.class);
				// Restricting the formats keeps the decoder from trying the others on each frame.
				Collection formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF);
				hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
				decoder.setHints(hints);
			}
			// The decoder exists before preview starts, so the one-shot callback armed in
			// surfaceCreated never sees a null decoder.
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
			previewing = true;
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			previewing = false;
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// Opens the default camera; a failure leaves camera null, which makes surfaceChanged
			// throw into its catch and leaves surfaceDestroyed nothing to release.
			camera = Camera.open();
			if (decoding) camera.setOneShotPreviewCallback(previewCallback);
			camera.setPreviewDisplay(holder);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		previewing = false;
		// No camera is left to release when surfaceCreated could not open one.
		if (camera == null) return;
		// The callback is cleared before stopping so no frame is delivered to a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		// Nulling the field makes later touches and takePicture calls fail inside their catch
		// blocks.
		camera = null;
	}
}
