/*
 * Draws one marker sprite on a Canvas, centred on (x + delta, y) and tinted with a single colour,
 * with its millisecond value shown as text in a rounded box above it. isCollision hit-tests the
 * same area. The drawing and the hit test share the position, offset, visibility and focus state
 * that the setters update. setX shows the marker for any x other than -1 and hides it for -1, and
 * a hidden marker is neither drawn nor hit.
 */
package dje073.android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import dje073.android.modernrecforge.utils.AudioConstant;

class SpriteMarker {

	// marker position
	private long x = -1;
	// time in ms shown above the marker
	private long nbMs = -1;
	// horizontal offset added to x
	private long delta;
	/**
	 * Vertical centre of the bitmap and also the text baseline; unlike x, setting it never changes
	 * visibility.
	 */
	private long y = -1;
	// marker text
	private Paint SpriteMarkerTextPaint;
	// marker text background
	private Paint SpriteMarkerTextBgPaint;
	// marker
	private Paint SpriteMarkerPaint;
	// marker bitmap
	private Bitmap markerBitmap;
	// marker bitmap when focused
	private Bitmap markerBitmapFocused;
	// marker text area
	private Rect bounds;
	// marker visibility
	private boolean isVisible = false;
	// marker focus
	private boolean isFocused = false;
	// marker text area padding
	private final static int padding = 6;
	// screen density
	private float scale;

	public SpriteMarker(Bitmap markerBitmap,
			Bitmap markerBitmapFocused,
			float density,
			int colorSprite,
			int colorText, int colorTextBg) {
		// set bitmaps
		this.markerBitmap = markerBitmap;
		// draw centres this bitmap using the unfocused bitmap's width and height, not its own.
		this.markerBitmapFocused = markerBitmapFocused;
		// set scale
		scale = density;
		// set marker font
		SpriteMarkerTextPaint = new Paint();
		SpriteMarkerTextPaint.setColor(colorText);
		// Text size follows screen density, e.g. density 2.0 gives 14 px.
		SpriteMarkerTextPaint.setTextSize(7 * scale);
		SpriteMarkerTextPaint.setAntiAlias(true);
		// set marker font background
		SpriteMarkerTextBgPaint = new Paint();
		SpriteMarkerTextBgPaint.setColor(colorTextBg);
		SpriteMarkerTextBgPaint.setStrokeWidth(2);
		SpriteMarkerTextBgPaint.setAntiAlias(true);
		// set marker with color filter
		SpriteMarkerPaint = new Paint();
		// SRC_ATOP paints colorSprite only over the bitmap's opaque pixels, so the marker keeps
		// its shape but takes that single colour.
		ColorFilter filter = new PorterDuffColorFilter(colorSprite, PorterDuff.Mode.SRC_ATOP);
		SpriteMarkerPaint.setColorFilter(filter);
		// Reused by every draw call, first to measure the text and then as the background box.
		bounds = new Rect();
	}

	public void setX(long x, long nbMs) {
		this.x = x;
		this.nbMs = nbMs;
		// -1 is the hidden sentinel, so calling setX(-1, ...) hides the marker and any other x
		// shows it.
		setVisible(x != -1);
	}

	public long getX() {
		return x;
	}

	public long getNbMs() {
		return nbMs;
	}

	public void setY(long y) {
		this.y = y;

	}

	/**
	 * delta shifts only drawing and hit-testing; getX still returns the unshifted x.
	 */
	public void setDelta(long delta) {
		this.delta = delta;
	}

	public long getY() {
		return y;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public boolean getVisible() {
		return isVisible;
	}

	public void setFocused(boolean focus) {
		isFocused = focus;
	}

	public boolean getFocused() {
		return isFocused;
	}

	public Bitmap getBitmap() {
		return markerBitmap;
	}

	public Bitmap getBitmapFocused() {
		return markerBitmapFocused;
	}

	public void draw(Canvas c) {
		if (isVisible) {
			// Integer halving centres the bitmap, e.g. width 21 gives a left edge at x + delta -
			// 10.
			if (isFocused)
				c.drawBitmap(markerBitmapFocused, x + delta - markerBitmap.getWidth() / 2, y - markerBitmap.getHeight() / 2,
						SpriteMarkerPaint);
			else
				c.drawBitmap(markerBitmap, x + delta - markerBitmap.getWidth() / 2, y - markerBitmap.getHeight() / 2,
                        SpriteMarkerPaint);

			// draw nbMs on top of sprite
			String txtNbMs = AudioConstant.formatMsToTextMs(nbMs);

			// compute width/height of text
			SpriteMarkerTextPaint.getTextBounds(txtNbMs, 0, txtNbMs.length(), bounds);
			// draw rounded rect where text will be draw
			bounds.set((int) (x + delta - SpriteMarkerTextPaint.measureText(txtNbMs) / 2) - padding,
                    (int) (y - bounds.height() - padding),
					(int) (x + delta - SpriteMarkerTextPaint.measureText(txtNbMs) / 2 + bounds.width() + (float) padding),
                    (int) (y + padding));
			// Box maths, e.g. centre 100, measured width 30, bounds width 28, height 10, y 50:
			// left 85-6=79, top 50-10-6=34, right 85+28+6=119, bottom 56, which encloses text
			// whose baseline is at y.
			c.drawRoundRect(new RectF(bounds), padding, padding, SpriteMarkerTextBgPaint);

			// draw text
			c.drawText(txtNbMs, x + delta - SpriteMarkerTextPaint.measureText(txtNbMs) / 2, y, SpriteMarkerTextPaint);
		}
	}

	/**
	 * Strict comparisons mean a point exactly on the bitmap's edge does not hit; the parameters
	 * shadow the fields, which are reached through this.
	 */
	public boolean isCollision(float x, float y) {
		return (isVisible
                && x > this.x + delta - markerBitmap.getWidth() / 2
                && x < this.x + delta + markerBitmap.getWidth() / 2
                && y > this.y - markerBitmap.getHeight() / 2
                && y < this.y + markerBitmap.getHeight() / 2);
	}
}
