/*
 * Dialog that hosts a ColorWheelView and hands the picked color to the caller's ColorPickListener.
 * The wheel reports to a DialogColorPickListener, which forwards the color to this dialog's
 * listener and then dismisses the dialog. The mode passed along with each color is read from the
 * static pickMode, so every open dialog shares it.
 */
package gpc.myweb.hinet.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

public final class ColorPickerDialog extends Dialog
{
	final ColorPickListener listener;
	/**
	 * Static, so each construction overwrites the value that every wheel reports as its mode.
	 */
	static int pickMode = 0;
	private final int initialColor;

	public ColorPickerDialog(Context context, ColorPickListener listener, int initialColor)
	{
		super(context);
		// Every constructor call sets the shared mode to 2.
		pickMode = 2;
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DialogColorPickListener listener = new DialogColorPickListener(this);
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(10, 10, 10, 10);
		// The wheel measures itself at a fixed 200 by 200 pixels, so WRAP_CONTENT gives it exactly
		// that size.
		panel.addView(new ColorWheelView(getContext(), listener, initialColor), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setContentView(panel);
		setTitle("Pick a Color");
	}
}
