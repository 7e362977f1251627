/*
 * Draws a marker on a canvas at its position (x plus a horizontal offset, y), using one of three
 * tinted bitmaps chosen by drag and highlight state, and a rounded box holding either its label or
 * its formatted time. Callers set position, time, label and flags through the setters, then call
 * draw. Each draw recomputes the text box into bounds, so getBounds returns the box from the last
 * draw. containsPoint hit-tests against the normal bitmap's size centred on the marker, whichever
 * bitmap is drawn. Two markers are equal when their UUIDs match.
 */
package app.android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.UUID;

import app.lyrics.cache.RecorderUtils;

class TrackMarker {

    private final UUID markerId;
    private final Bitmap normalBitmap;
    private final Bitmap selectedBitmap;
    private final Bitmap dragBitmap;

    private final Paint bitmapPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint boxPaint = new Paint();
    private final Paint linePaint = new Paint();

    private boolean highlighted;
    private boolean dragging;
    private boolean showGuides;
    private boolean enabled;

    private long time;
    private long x;
    private long y;
    private long offsetX;
    private String label;
    private String timeText;
    private final Rect bounds;

    TrackMarker(UUID uuid, Bitmap normal, Bitmap selected, Bitmap drag, float density, int tintArgb) {
        this.markerId = uuid;
        this.normalBitmap = normal;
        this.selectedBitmap = selected;
        this.dragBitmap = drag;

        bitmapPaint.setAntiAlias(true);
        // SRC_ATOP recolours only the bitmaps' opaque pixels with tintArgb and keeps their alpha.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(tintArgb, PorterDuff.Mode.SRC_ATOP));

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12.0f * density);
        textPaint.setAntiAlias(true);

        boxPaint.setColor(0xFFFF0000);
        boxPaint.setStrokeWidth(2.0f);
        boxPaint.setAntiAlias(true);

        linePaint.setAntiAlias(false);
        linePaint.setStrokeWidth(1.0f);
        // Guide lines are drawn as 3 px dashes with 2 px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{3.0f, 2.0f}, 0.0f));
        linePaint.setColor(0xFFCCCCCC);

        highlighted = false;
        dragging = false;
        showGuides = false;
        enabled = true;
        time = 0;
        x = 0;
        y = 0;
        offsetX = 0;
        label = "";
        // Starting with the formatted zero time matches time = 0, so an unlabelled new marker has
        // text to show and setTime(0) need not reformat.
        timeText = RecorderUtils.formatTimeWithMillis(0);
        bounds = new Rect();
    }

    private boolean sameMarkerId(TrackMarker that) {
        return (this.markerId.compareTo(that.markerId) == 0);
    }

    public void draw(Canvas canvas, long cursorTop, long cursorBottom, long cursorLeft, long cursorRight) {
        String drawText = label.isEmpty() ? timeText : label;
        textPaint.getTextBounds(drawText, 0, drawText.length(), bounds);
        // The box starts at the marker's x and half the normal bitmap's height below y, and is
        // sized to the text plus 16 px padding; for example, 40x10 text at x=100, offsetX=0, y=50
        // with bitmap height 20 gives (100,60)-(156,86).
        bounds.set((int) (x+offsetX), (int) (y + 0.5*(double) normalBitmap.getHeight()),
                (int) (x+offsetX+bounds.width() + 16), (int) (y + 0.5*(double) normalBitmap.getHeight() + bounds.height() + 16));

        // While dragging, only the drag bitmap is drawn, with no box, text or guides, though
        // bounds was still updated above.
        if (dragging) {
            canvas.drawBitmap(dragBitmap, x+offsetX - (dragBitmap.getWidth() >> 1),
                    y - (dragBitmap.getHeight() >> 1), bitmapPaint);
        } else {
            if (highlighted) {
                if (showGuides) {
                    canvas.drawLine(x+offsetX, cursorTop, x+offsetX, cursorBottom, linePaint);
                    // The horizontal guide sits at the same height as the top edge of the text
                    // box.
                    canvas.drawLine(cursorLeft, y + (normalBitmap.getHeight() >> 1), cursorRight, y + (normalBitmap.getHeight() >> 1), linePaint);
                }
                canvas.drawBitmap(selectedBitmap, x+offsetX - (selectedBitmap.getWidth() >> 1),
                        y - (selectedBitmap.getHeight() >> 1), bitmapPaint);
            } else {
                canvas.drawBitmap(normalBitmap, x+offsetX - (normalBitmap.getWidth() >> 1),
                        y - (normalBitmap.getHeight() >> 1), bitmapPaint);
            }
            canvas.drawRoundRect(new RectF(bounds), 6.0f, 6.0f, boxPaint);
            String text = label.isEmpty() ? timeText : label;
            // The baseline is placed 8 px inside the bottom and left edges, within the 16 px
            // padding.
            canvas.drawText(text, bounds.left + 8, bounds.bottom - 8, textPaint);
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public boolean containsPoint(float x, float y) {
        // The inequalities are strict, so edge points miss; with width 20 and x=100, only 90 < x <
        // 110 hits.
        return (x > this.x + offsetX - (normalBitmap.getWidth() >> 1) &&
                x < this.x + offsetX + (normalBitmap.getWidth() >> 1) &&
                y > this.y - (normalBitmap.getHeight() >> 1) &&
                y < this.y + (normalBitmap.getHeight() >> 1));
    }

    public boolean getShowGuides() {
        return showGuides;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class check means a subclass instance never equals a TrackMarker.
        return (o != null && o.getClass() == TrackMarker.class && this.sameMarkerId((TrackMarker) o));
    }

    public boolean getEnabled() { return enabled; }

    public boolean getDragging() { return dragging; }

    public void setColors(int textColor, int boxColor) {
        textPaint.setColor(textColor);
        boxPaint.setColor(boxColor);
    }

    public void setOffsetX(long newOffset) {
        offsetX = newOffset;
    }

    public void setShowGuides(boolean b) {
        showGuides = b;
    }

    public void setHighlighted(boolean h) {
        highlighted = h;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public void setTime(long t) {
        // Reformatting happens only when the time actually changes.
        if (time != t) {
            time = t;
            timeText = RecorderUtils.formatTimeWithMillis(t);
        }
    }

    public void setLabel(String lbl) {
        label = lbl;
    }

    public void setDragging(boolean d) {
        dragging = d;
    }

    public void setX(long xPos) { x = xPos; }

    public void setY(long yPos) { y = yPos; }

}
