/*
 * Relays a color picked on the wheel to the dialog's outer listener and then closes the dialog.
 */
package gpc.myweb.hinet.net;

final class DialogColorPickListener implements ColorPickListener
{
	final ColorPickerDialog dialog;

	DialogColorPickListener(ColorPickerDialog parent)
	{
		dialog = parent;
	}

	@Override
	public final void onColorPicked(int color, int mode)
	{
		// The outer listener runs before dismiss, while the dialog is still showing.
		dialog.listener.onColorPicked(color, mode);
		dialog.dismiss();
	}
}
