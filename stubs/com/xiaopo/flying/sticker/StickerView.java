// Replacement for the sticker view library, which is not served with this API: an ImageView that
// keeps stickers and bokeh brush steps over its picture and draws them in its own onDraw, so that
// a capture of the view holds them. By its own touch handling a tap selects a sticker, a drag
// moves it and two fingers resize it; the static brushMode turns that handling off.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends ImageView
{
	/** Brush mode: while it is set, touches paint and stickers stay where they are. */
	public static boolean brushMode;

	/** The 16 bokeh brushes' colours, as their buttons show them (res/values/colors.xml). */
	private static final String[] BRUSH_COLORS = { "#F44336", "#E91E63", "#9C27B0", "#673AB7",
		"#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39",
		"#FFEB3B", "#FFC107", "#FF9800", "#795548" };

	private static class Sticker
	{
		Drawable drawable;
		final Matrix matrix = new Matrix();
	}

	private final List<Sticker> stickers = new ArrayList<Sticker>();
	private Sticker current;
	/** Brush steps as x, y, alpha, brush index; strokes holds each closed stroke's step count. */
	private final List<float[]> steps = new ArrayList<float[]>();
	private final List<Integer> strokes = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean locked;
	private int stickerAlpha = 255;
	private float lastX, lastY, lastSpan;

	public StickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Adds a sticker in the middle of the view and makes it the current one. */
	public void addSticker(Drawable drawable)
	{
		current = new Sticker();
		current.drawable = drawable;
		current.matrix.setTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f,
			(getHeight() - drawable.getIntrinsicHeight()) / 2f);
		stickers.add(current);
		invalidate();
	}

	public Drawable getCurrentDrawable()
	{
		return current == null ? null : current.drawable;
	}

	/** Replaces the current sticker's picture. */
	public void replaceCurrentDrawable(Drawable drawable)
	{
		if (current != null)
		{
			current.drawable = drawable;
			invalidate();
		}
	}

	/** Drops the selection, and with it the frame around the current sticker. */
	public void clearSelection()
	{
		current = null;
		invalidate();
	}

	/** Paints one brush step: a round dot in the brush's colour. */
	public void paintBrushStep(float x, float y, int alpha, int brushIndex)
	{
		steps.add(new float[] { x, y, alpha, brushIndex });
		invalidate();
	}

	/** Closes a stroke of the last n steps. */
	public void endStroke(int n)
	{
		strokes.add(n);
	}

	/** Takes the last n strokes away, or all of them for -1. */
	public void undoStrokes(int n)
	{
		if (n == -1)
		{
			n = strokes.size();
		}
		for (; n > 0 && !strokes.isEmpty(); n--)
		{
			int count = strokes.remove(strokes.size() - 1);
			steps.subList(Math.max(0, steps.size() - count), steps.size()).clear();
		}
		invalidate();
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public void setStickerAlpha(int alpha)
	{
		stickerAlpha = alpha;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float radius = 12 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.FILL);
		for (float[] step : steps)
		{
			paint.setColor(Color.parseColor(BRUSH_COLORS[(int) step[3]]));
			paint.setAlpha((int) step[2]);
			canvas.drawCircle(step[0], step[1], radius, paint);
		}
		for (Sticker sticker : stickers)
		{
			canvas.save();
			canvas.concat(sticker.matrix);
			Drawable drawable = sticker.drawable;
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.setAlpha(stickerAlpha);
			drawable.draw(canvas);
			// Only a gray frame marks the selection; the library's view also draws its delete,
			// zoom and flip icons around the sticker.
			if (sticker == current)
			{
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				canvas.drawRect(drawable.getBounds(), paint);
				paint.setStyle(Paint.Style.FILL);
			}
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (brushMode)
		{
			return false;
		}
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			current = stickerAt(event.getX(), event.getY());
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on dragging from where it is
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			// Locking here only stops moves, so a tap still selects and frames a sticker. In the
			// library, a locked view passes touches on and draws no frame.
			if (current == null || locked)
			{
				break;
			}
			if (event.getPointerCount() > 1)
			{
				float span = span(event);
				float scale = span / lastSpan;
				// Two fingers only scale here; the library's view also rotates the sticker with
				// them.
				current.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
				lastSpan = span;
			}
			else
			{
				current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		}
		return true;
	}

	private static float span(MotionEvent event)
	{
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/** The topmost sticker under the point, or null. */
	private Sticker stickerAt(float px, float py)
	{
		Matrix inverse = new Matrix();
		for (int i = stickers.size() - 1; i >= 0; i--)
		{
			Sticker sticker = stickers.get(i);
			float[] point = { px, py };
			sticker.matrix.invert(inverse);
			inverse.mapPoints(point);
			if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.drawable.getIntrinsicWidth()
				&& point[1] <= sticker.drawable.getIntrinsicHeight())
			{
				return sticker;
			}
		}
		return null;
	}
}
