/*
 * Swaps what the viewer's pad layout holds on each click. While the scanner view reports
 * previewing, the pad is cleared and given the ticket keypad at full size. Otherwise it gets the
 * scanner view, followed by an image overlay that is stretched with FIT_XY.
 */
package gpc.myweb.hinet.net;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Toggles the pad between the ticket keypad and the live scanner view with a mask overlay.
 */
final class ToggleScannerListener implements View.OnClickListener {
	final Viewer viewer;

	ToggleScannerListener(Viewer v){
		viewer = v;
	}

	public final void onClick(View v){
		// The branch reads the scanner's previewing flag as it is at click time. The listener
		// never changes that flag itself.
		if (viewer.scannerView.previewing){
			viewer.ocrPadLayout.removeAllViews();
			viewer.ocrPadLayout.addView(viewer.ticketKeypad,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			viewer.ocrPadLayout.removeAllViews();
			viewer.ocrPadLayout.addView(viewer.scannerView);
			// A new overlay ImageView is built on every switch to the scanner, because
			// removeAllViews dropped the previous one.
			ImageView overlay = new ImageView(viewer.selfActivity);
			overlay.setImageResource(R.drawable.ocr_mask);
			overlay.setScaleType(ImageView.ScaleType.FIT_XY);
			overlay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			viewer.ocrPadLayout.addView(overlay);
		}
	}
}
