/*
 * Keeps one lyric marker's screen position, its time in milliseconds and its label, and draws them
 * onto a canvas: the marker bitmap is centered on (x + delta, y), with a rounded label box below
 * and to the right of it. The label shows the custom text, or else the formatted time. Focus, drag
 * and trash flags choose which bitmap is drawn and whether dashed guide lines appear. isCollision
 * hit-tests a point against the marker. Equality and hashing rest on the UUID alone.
 */
package dje073.android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import dje073.android.modernrecforge.utils.AudioConstant;

import java.util.UUID;

/**
 * Represents a draggable lyric marker with its text label
 */
class SpriteLyric {
    /**
     * Tints every marker bitmap with the constructor's colorFilter; SpriteLyricPaint draws the
     * label text, SpriteLyricPaint2 fills the label box and LineLyricPaint draws the dashed
     * guides.
     */
    private final Paint BitmapLyricPaint = new Paint();
    private final Paint SpriteLyricPaint = new Paint();
    private final Paint SpriteLyricPaint2 = new Paint();
    private final Paint LineLyricPaint = new Paint();

    private final UUID uid;
    /**
     * Pixels of space between the label text and each edge of its box.
     */
    private static final int padding = 8;

    private Bitmap lyricBitmap;
    private Bitmap lyricBitmapFocused;
    private Bitmap lyricBitmapTrashed;
    private long x; // sprite x-coordinate
    private long y; // sprite y-coordinate
    private long ms;
    /**
     * Horizontal offset added to x in both drawing and hit testing; it never changes x itself.
     */
    private long delta;
    private String sText;
    /**
     * Cached formatted form of ms, rebuilt only when ms changes.
     */
    private String sTextTemp;
    private boolean isFocused;
    private boolean isDragged;
    private boolean isMovable;
    private boolean isTrashed;
    private Rect bounds;


    // The constructor for the sprite
    public SpriteLyric(UUID uid, Bitmap lyricBitmap, Bitmap lyricBitmapFocused, Bitmap lyricBitmapTrashed, float screenDensity, int colorFilter) {
        this.uid = uid;
        this.lyricBitmap = lyricBitmap;
        this.lyricBitmapFocused = lyricBitmapFocused;
        this.lyricBitmapTrashed = lyricBitmapTrashed;
        BitmapLyricPaint.setAntiAlias(true);
        BitmapLyricPaint.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP));
        SpriteLyricPaint.setColor(Color.WHITE);
        SpriteLyricPaint.setTextSize(12 * screenDensity);
        SpriteLyricPaint.setAntiAlias(true);
        SpriteLyricPaint2.setColor(Color.RED);
        SpriteLyricPaint2.setStrokeWidth(2);
        SpriteLyricPaint2.setAntiAlias(true);
        LineLyricPaint.setAntiAlias(false);
        LineLyricPaint.setStrokeWidth(1);
        LineLyricPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        LineLyricPaint.setColor(Color.LTGRAY);
        isFocused = false;
        isTrashed = false;
        isDragged = false;
        isMovable = true;
        ms = 0;
        x = 0;
        y = 0;
        delta = 0;
        sText = "";
        // With no custom text set, the label shows the formatted time for 0 ms.
        sTextTemp = AudioConstant.formatMsToTextMs(ms);
        bounds = new Rect();
    }

    public UUID getUuid() {
        return uid;
    }

    public void setMs(long ms) {
        // Skips reformatting when the time is unchanged, so repeated calls during a drag cost
        // nothing.
        if (this.ms != ms) {
            this.ms = ms;
            sTextTemp = AudioConstant.formatMsToTextMs(ms);
        }
    }

    public long getMs() {
        return ms;
    }

    public void setX(long x) {
        this.x = x;
    }

    public long getX() {
        return x;
    }

    public void setY(long y) {
        this.y = y;
    }

    public long getY() {
        return y;
    }

    public void setText(String txt) {
        sText = txt;
    }

    public String getText() {
        // An empty custom text falls back to the formatted time, the same choice draw makes.
        return (sText.isEmpty()) ? sTextTemp : sText;
    }

    public void setColors(int color, int bgcolor) {
        SpriteLyricPaint.setColor(color);
        SpriteLyricPaint2.setColor(bgcolor);
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public boolean isFocused() {
        return this.isFocused;
    }

    public void setDragged(boolean isDragged) {
        this.isDragged = isDragged;
    }

    public boolean isDragged() {
        return this.isDragged;
    }

    public void setTrashed(boolean isTrashed) {
        this.isTrashed = isTrashed;
    }

    public boolean isTrashed() {
        return this.isTrashed;
    }

    public void setMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    public boolean isMovable() {
        return this.isMovable;
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }

    /**
     * Returns the live Rect that each draw call rewrites, not a copy; before the first draw it is
     * all zeros.
     */
    public Rect getBound() {
        return bounds;
    }

    // Draw the sprite onto the canvas
    public void draw(Canvas c, long top, long bottom, long left, long right) {
        // Measures the label into bounds; the set call below reads the measured width and height
        // before overwriting them, because Java evaluates all arguments first. E.g. x=100,
        // delta=0, bitmap height 40, text 50x10 gives bounds (100,120,166,146).
        SpriteLyricPaint.getTextBounds(sText.isEmpty() ? sTextTemp : sText, 0, sText.isEmpty() ? sTextTemp.length() : sText.length(), bounds);
        bounds.set((int) (x + delta), (int) (y + lyricBitmap.getHeight() * 0.5), (int) (x + delta + bounds.width() + 2 * padding), (int) (y + lyricBitmap.getHeight() * 0.5 + bounds.height() + 2 * padding));

        // A trashed marker draws only the trash bitmap, with no label box or text, although bounds
        // are still updated above.
        if (isTrashed) {
            c.drawBitmap(lyricBitmapTrashed, x + delta - (lyricBitmapTrashed.getWidth() >> 1), y - (lyricBitmapTrashed.getHeight() >> 1), BitmapLyricPaint);
        } else {
            if (isFocused) {
                if (isDragged) {
                    // Guide lines run through the marker across the given top/bottom and
                    // left/right limits; the horizontal one sits at y plus half the bitmap height.
                    c.drawLine(x + delta, top, x + delta, bottom, LineLyricPaint);
                    c.drawLine(left, y + (lyricBitmap.getHeight() >> 1), right, y + (lyricBitmap.getHeight() >> 1), LineLyricPaint);
                }
                c.drawBitmap(lyricBitmapFocused, x + delta - (lyricBitmapFocused.getWidth() >> 1), y - (lyricBitmapFocused.getHeight() >> 1), BitmapLyricPaint);
            } else {
                c.drawBitmap(lyricBitmap, x + delta - (lyricBitmap.getWidth() >> 1), y - (lyricBitmap.getHeight() >> 1), BitmapLyricPaint);
            }
            c.drawRoundRect(new RectF(bounds), 6, 6, SpriteLyricPaint2);
            // Text starts padding pixels in from the box's left edge, with its baseline padding
            // pixels above the box's bottom; for the example above that is (108,138).
            c.drawText(sText.isEmpty() ? sTextTemp : sText, bounds.left + padding, bounds.bottom - padding, SpriteLyricPaint);
        }
    }

    /**
     * Tests against the normal bitmap's size even when the focused or trashed bitmap is drawn, and
     * uses strict bounds, so edge points miss: with x=100 and width 40, only 80 < x < 120 hits.
     */
    public boolean isCollision(float x, float y) {
        // determine if x, y is inside this sprite's bitmap.
        return x > this.x + delta - (lyricBitmap.getWidth() >> 1) && x < this.x + delta + (lyricBitmap.getWidth() >> 1) && y > this.y - (lyricBitmap.getHeight() >> 1) && y < this.y + (lyricBitmap.getHeight() >> 1);
    }

    public boolean equals(SpriteLyric s) {
        // Two sprites are equal only when their UUIDs match; position, time and text are not
        // compared.
        return uid.compareTo(s.uid) == 0;
    }

    @Override
    public boolean equals(Object s) {
        // Requires the exact class, so an instance of a subclass is never equal to a SpriteLyric.
        if (s != null && s.getClass() == SpriteLyric.class) {
            return equals((SpriteLyric) s);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Based on the UUID alone, matching equals, so sprites can serve as hash keys while they
        // move.
        return uid.hashCode();
    }

}
