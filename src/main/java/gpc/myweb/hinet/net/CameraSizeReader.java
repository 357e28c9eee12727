package gpc.myweb.hinet.net;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * This class provides access to some of the camera capabilities which are not
 * available on older version of the Android SDK. Check for nulls on the methods
 * here because some will not return values on older platforms.
 */
public final class CameraSizeReader {

	/**
	 * Both stay null when the running platform lacks either getter, and callers then get null
	 * lists.
	 */
	private static Method previewSizesMethod;
	private static Method pictureSizesMethod;

	static {
		previewSizesMethod = null;
		pictureSizesMethod = null;
		try {
			// Looked up by reflection so the class still loads where these methods do not exist.
			previewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
			pictureSizesMethod = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
		} catch (NoSuchMethodException e) {
			// Assume we're on an old platform.
			e.printStackTrace();
			// Reset both, since the first lookup may have succeeded before the second threw.
			pictureSizesMethod = null;
			previewSizesMethod = null;
		}
	}

    @SuppressWarnings("rawtypes")
    public static List getPreviewSizes(Camera.Parameters params) {
        return invokeSizeGetter(params, previewSizesMethod);
    }

    @SuppressWarnings("rawtypes")
	private static List invokeSizeGetter(Camera.Parameters params, Method getter) {
        List sizes = null;
        try {
            if (getter != null) {
                sizes = (List) getter.invoke(params);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
            	throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
            	throw (Error) cause;
            } else {
            	// Checked causes are wrapped, so callers only ever see unchecked exceptions.
            	throw new RuntimeException(e);
            }
        } catch (IllegalAccessException e) {
            // ignored, null is returned
        }
        return sizes;
    }

    @SuppressWarnings("rawtypes")
    public static List getPictureSizes(Camera.Parameters params) {
        return invokeSizeGetter(params, pictureSizesMethod);
    }

}
