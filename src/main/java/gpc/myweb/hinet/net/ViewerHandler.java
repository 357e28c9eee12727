/*
 * Applies background results to the Viewer on its Looper's thread. Message 1 sets the notes text
 * and icon, and message 2 loads the map image. Other codes are ignored.
 */
package gpc.myweb.hinet.net;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

final class ViewerHandler extends Handler {
	final Viewer viewer;

	ViewerHandler(Viewer viewer) {
		this.viewer = viewer;
	}

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	final String raw = (String) msg.obj;
        	// Keeps the text after the first double quote and turns any later quotes into spaces.
        	// For example, x"hello "world" gives "hello  world ". With no quote, indexOf returns
        	// -1 and the whole string is kept.
        	final int quoteAt = raw.indexOf("\"");
        	this.viewer.notesText = raw.substring(quoteAt+1).replace("\"", " ");
        	// Blank text gives the gray icon and no toast.
        	if (this.viewer.notesText != null && this.viewer.notesText.trim().length() > 0) {
        		AccountBookUtil.showToast(this.viewer.selfActivity, this.viewer.notesText, false);
        		this.viewer.viewNotesButton.setImageResource(R.drawable.notes);
        	} else {
        		this.viewer.viewNotesButton.setImageResource(R.drawable.notes_gray);
        	}
        	break;
        case 2:
			// The image is decoded from mapFilePath, which must already hold the saved map file.
			this.viewer.mapClearButton.setEnabled(true);
			this.viewer.mapImageView.setBackgroundDrawable(null);
			this.viewer.mapImageView.setImageBitmap(BitmapFactory.decodeFile(this.viewer.mapFilePath));
			break;
		default:
			// do nothing
			break;
        }
    }
}
