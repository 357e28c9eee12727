/*
 * Callback through which the color wheel reports a picked color together with a mode number.
 */
package gpc.myweb.hinet.net;

public interface ColorPickListener
{
	public void onColorPicked(int color, int mode);
}
