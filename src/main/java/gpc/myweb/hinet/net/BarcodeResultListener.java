package gpc.myweb.hinet.net;

import android.graphics.Color;

/**
 * Receives scanned barcodes and routes them either to the ticket number or to the notes.
 */
final class BarcodeResultListener implements ValueCallback
{
	final Viewer viewer;

	BarcodeResultListener(Viewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onValueChanged(String barcodeValue, int action)
	{
		// a new barcode of kind 1 goes to the notes, anything else fills the ticket number
		if (action != 1
				|| barcodeValue.equals(viewer.pendingText))
		{
			viewer.ticketEdit2.setText(barcodeValue);
			// Eight characters is a complete ticket number, shown blue; anything else black.
			if (viewer.ticketEdit2.getText().toString().length() == 8)
				viewer.ticketEdit2.setTextColor(Color.BLUE);
			else
				viewer.ticketEdit2.setTextColor(Color.BLACK);
			AccountBookUtil.showToast(viewer.selfActivity, viewer.selfActivity
					.getString(R.string.barcode_get_ticket)
					+ "\n"
					+ barcodeValue, false);
		}
		else
		{
			// Appends with a space; a null notesText becomes the text "null".
			viewer.notesText = viewer.notesText + " " + barcodeValue;
			// Remembering the value makes a repeat scan of the same code fill the ticket field
			// instead.
			viewer.pendingText = barcodeValue;
			AccountBookUtil
					.showToast(viewer.selfActivity,
							viewer.selfActivity.getString(R.string.barcode_get) + "\n" + barcodeValue, false);
		}
	}
}
