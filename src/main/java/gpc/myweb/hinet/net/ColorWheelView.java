/*
 * Draws a 200 by 200 pixel color wheel with a filled circle in the middle showing the current
 * color, and turns touches into color choices. Pressing on or dragging over the ring interpolates
 * a color from the touch angle and paints the center with it. Pressing the center starts a
 * selection that is confirmed only when the finger lifts inside the center, which calls the
 * listener with the color and ColorPickerDialog.pickMode.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View
{
	/**
	 * Nine stops spread evenly around the wheel; the touch code interpolates between neighbouring
	 * entries.
	 */
	private final int[] colors;
	private final Paint wheelPaint, centerPaint;
	private final ColorPickListener listener;
	private boolean touchingCenter;
	private boolean highlighted;

	ColorWheelView(Context context, ColorPickListener listener, int initialColor)
	{
		super(context);
		this.listener = listener;
		colors = new int[]
		{ 0xFF000000, 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0x00000000 };
		// The gradient is centered at the origin, which matches the canvas translation in onDraw.
		Shader s = new SweepGradient(0, 0, colors, null);
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setShader(s);
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(32);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(initialColor);
		centerPaint.setStrokeWidth(5);
	}

	/**
	 * Linear blend of one color channel, rounded to the nearest integer; blending 0 to 255 at 0.4
	 * gives round(102.0) + 0 = 102.
	 */
	private static int interpolate(int from, int to, float proportion)
	{
		return Math.round((to - from) * proportion) + from;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// With a 32 pixel stroke the radius is 100 - 16 = 84, so the ring's outer edge reaches the
		// 100 pixel half-width of the view.
		float r = 100 - wheelPaint.getStrokeWidth() * 0.5f;
		// Moves the origin to the view's center so the wheel and the center circle are drawn
		// around (0, 0).
		canvas.translate(100, 100);
		canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
		canvas.drawCircle(0, 0, 32, centerPaint);
		if (touchingCenter)
		{
			// The color is saved because setAlpha changes it and setColor afterwards restores the
			// full opacity for the next fill.
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);

			if (highlighted)
			{
				centerPaint.setAlpha(0xFF);
			}
			else
			{
				centerPaint.setAlpha(0x80);
			}

			// The ring sits just outside the 32 pixel center circle, at radius 37 with the 5 pixel
			// stroke, drawn opaque while the finger is inside the center and half transparent once
			// it slides out.
			canvas.drawCircle(0, 0, 32 + centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(200, 200);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX() - 100;
		float y = event.getY() - 100;
		// The hit radius matches the 32 pixel center circle drawn in onDraw.
		boolean inCenter = Math.sqrt(x * x + y * y) <= 32;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchingCenter = inCenter;
				if (inCenter)
				{
					highlighted = true;
					invalidate();
					break;
				}
			}
				// a press outside the center picks a color at once
			case MotionEvent.ACTION_MOVE:
			{
				// Once a press began in the center, moves only toggle the highlight and never
				// change the color.
				if (touchingCenter)
				{
					if (highlighted != inCenter)
					{
						highlighted = inCenter;
						invalidate();
					}
				}
				else
				{
					float angle = (float) Math.atan2(y, x);
					// need to turn angle [-PI ... PI] into unit [0....1]
					float unit = angle / 6.283185f;
					// Example: a touch straight above the center gives an angle of -PI/2, which
					// becomes -0.25 and then 0.75.
					if (unit < 0) unit += 1;
					Paint p = centerPaint;
					int[] colors = this.colors;
					int color;
					if (unit <= 0)
					{
						color = colors[0];
					}
					else if (unit >= 1)
					{
						color = colors[colors.length - 1];
					}
					else
					{
						// With nine stops the unit range spans eight segments; unit 0.3 gives p0
						// 2.4, so i is 2 and the weight between colors[2] and colors[3] is 0.4.
						float p0 = unit * (colors.length - 1);
						int i = (int) p0;
						p0 -= i;
						// now p0 is the interpolation weight between colors[i]
						// and colors[i+1]
						int c0 = colors[i];
						int c1 = colors[i + 1];
						int a = interpolate(Color.alpha(c0), Color.alpha(c1), p0);
						int r = interpolate(Color.red(c0), Color.red(c1), p0);
						int g = interpolate(Color.green(c0), Color.green(c1), p0);
						int b = interpolate(Color.blue(c0), Color.blue(c1), p0);
						// Reassembles the interpolated channels into one ARGB integer.
						color = 0 | (a << 24) | (r << 16) | (g << 8) | b;
					}
					p.setColor(color);
					invalidate();
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			{
				// The listener fires only when both press and release happen inside the center;
				// releasing outside cancels the pick.
				if (touchingCenter)
				{
					if (inCenter)
					{
						listener.onColorPicked(centerPaint.getColor(), ColorPickerDialog.pickMode);
					}
					touchingCenter = false;
					invalidate();
				}
			}
				break;
		}
		// Always consumes the event so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
}
