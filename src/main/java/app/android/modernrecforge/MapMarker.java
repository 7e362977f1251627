/*
 * Draws one marker on a canvas: an icon tinted with a single color, centered at a horizontal
 * position plus a shared offset, and a rounded time label whose text baseline sits on the icon's
 * center line. setPosition places and shows or hides the marker, setPosY and setOffset move it,
 * and setActive swaps in the alternate bitmap. isHit tests a touch against the icon's box. Nothing
 * is drawn or hit while the marker is hidden.
 */
package app.android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.lyrics.cache.RecorderUtils;

class MapMarker
{
	private final Bitmap bitmap;
	private final Bitmap activeBitmap;
	private final Rect textBounds;
	private final Paint textPaint;
	private final Paint strokePaint;
	private final Paint iconPaint;
	private final float scale;
	/**
	 * A posX of -1 marks the marker as unplaced, and setPosition hides the marker for that value.
	 */
	private long posX = -1;
	private long offset;
	private long value = -1;
	private long posY = -1;
	private boolean visible = false;
	private boolean active = false;
	
	MapMarker(Bitmap bitmap, Bitmap activeBitmap, float scale, int iconColor, int textColor, int strokeColor)
	{
		this.bitmap = bitmap;
		this.activeBitmap = activeBitmap;
		this.scale = scale;
		
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(scale * 7);
		textPaint.setAntiAlias(true);
		
		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(2);
		strokePaint.setAntiAlias(true);
		
		iconPaint = new Paint();
		// SRC_ATOP paints iconColor over only the bitmap's opaque pixels, so any icon shape takes
		// that single color.
		ColorFilter filter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
		iconPaint.setColorFilter(filter);
		
		textBounds = new Rect();
	}
	
	public void draw(Canvas canvas)
	{
		if (!visible) return;
		// Centering uses the normal bitmap's width and height for both bitmaps.
		if (active) canvas.drawBitmap(activeBitmap, posX + offset - 
				bitmap.getWidth() / 2, posY - bitmap.getHeight() / 2, iconPaint);
		else canvas.drawBitmap(bitmap, posX + offset - 
				bitmap.getWidth() / 2, posY - bitmap.getHeight() / 2, iconPaint);
		String timeText = RecorderUtils.formatTimeWithMillis(value);
		textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
		// The box pads the measured text by 6 px on each side. The baseline is at posY, so the box
		// runs from 6 px above the text's top to 6 px below the baseline. For text 40 px wide and
		// 10 px high at x 200, y 50, this gives left 174, top 34, right 226 and bottom 56.
		textBounds.set((int)(posX + offset - (textPaint.measureText(timeText) / 2)) - 
				6, (int)(posY - textBounds.height() - 6), 
				(int)(posX + offset - (textPaint.measureText(timeText) / 2) + 
				textBounds.width() + 6), (int)(posY + 6));
		// strokePaint keeps Paint's default fill style, so this fills the box behind the text.
		canvas.drawRoundRect(new RectF(textBounds), 6, 6, strokePaint);
		canvas.drawText(timeText, posX + offset - 
				(textPaint.measureText(timeText) / 2), posY, textPaint);
	}

	public Bitmap getBitmap() { return bitmap; }
	public long getValue() { return value; }
	public long getPosY() { return posY; }
	public boolean isHit(float x, float y)
	{
        // The comparisons are strict, so a touch exactly on the icon's edge misses. With posX 100,
        // offset 20 and a 24 px wide bitmap, x must lie strictly between 108 and 132.
        return visible && x > posX + offset - bitmap.getWidth() / 2 && 
        		x < posX + offset + bitmap.getWidth() / 2 && 
        		y > posY - bitmap.getHeight() / 2 && 
        		y < posY + bitmap.getHeight() / 2;
	}

	public void setOffset(long offset) { this.offset = offset; }
	public void setActive(boolean active) { this.active = active; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public void setPosition(long posX, long value)
	{
		this.posX = posX;
		this.value = value;
		// A position of -1 hides the marker; any other position shows it.
		this.setVisible(posX != -1);
	}
	public void setPosY(long posY) { this.posY = posY; }
}
