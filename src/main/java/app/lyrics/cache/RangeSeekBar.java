/*
 * Draws a horizontal track with two round thumbs and keeps the selection as two fractions of the
 * range, normalizedMin and normalizedMax. Values of type T become fractions through
 * toNormalized(T) and come back through toValue, which boxes to the runtime type of absoluteMin.
 * Fractions become pixels through toScreen, and pixels become fractions through
 * toNormalized(float); both are inset by padding(). onTouchEvent takes the nearer thumb on a press
 * and sets draggingMin or draggingMax, then track moves that thumb and tells the listener. onDraw
 * reads the same fields, so each method that moves a thumb calls invalidate.
 */
package app.lyrics.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb seek bar over [absoluteMin, absoluteMax]. The line between the thumbs is drawn in the
 * progress colour, the thumbs in the accent colour. The listener hears when a thumb is taken, every
 * value change while it moves, and when it is let go.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * isMin and isMax tell which thumb the touch took.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        /**
         * Called from track on a press, on each move and on a release, with both selected values
         * converted through toValue.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean isMin, boolean isMax);

        /**
         * Called on ACTION_DOWN once a thumb is within reach, before the first track call.
         */
        void onStartTrackingTouch(boolean isMin, boolean isMax);

        /**
         * Called after the dragging flags are cleared. On ACTION_UP the final position was already
         * reported through onRangeSeekBarValuesChanged; on ACTION_CANCEL it was not.
         */
        void onStopTrackingTouch(boolean isMin, boolean isMax);
    }

    private final T absoluteMin, absoluteMax;
    /**
     * The bounds as doubles, used by every conversion between a value and a fraction.
     */
    private final double absMin, absMax;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All sizes are in dp times this factor; at density 2 the thumb radius is 20 px.
     */
    private final float density;
    private final float thumbRadius;
    /**
     * Invariant 0 <= normalizedMin <= normalizedMax <= 1, kept by both setters and by track; a new
     * bar selects the full range.
     */
    private double normalizedMin = 0d, normalizedMax = 1d;
    /**
     * True while that thumb is held; onDraw enlarges the held thumb 1.2 times, and track moves
     * only the held one.
     */
    private boolean draggingMin, draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * color paints the thumbs and progressColor the selected segment; the rest of the track is a
     * fixed half-transparent grey.
     */
    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context, int color, int progressColor) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.absMin = absoluteMin.doubleValue();
        this.absMax = absoluteMax.doubleValue();
        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(0x80808080);
        linePaint.setStrokeWidth(2 * density);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(color);
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getAbsoluteMinValue() {
        return absoluteMin;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMax;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamped to [0, normalizedMax], so the min thumb never passes the max. On 0..100 with the
        // max at 0.6, setting 80 gives normalizedMin 0.6.
        normalizedMin = Math.max(0d, Math.min(normalizedMax, toNormalized(value)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped to [normalizedMin, 1], so setting the max before the min can be limited by the
        // old min.
        normalizedMax = Math.min(1d, Math.max(normalizedMin, toNormalized(value)));
        invalidate();
    }

    private double toNormalized(T value) {
        // A zero-width range maps every value to 0 instead of dividing by zero.
        if (absMax == absMin)
            return 0d;
        // Value 25 on 0..100 gives 0.25; values outside the bounds give fractions outside 0..1,
        // which the setters then clamp.
        return (value.doubleValue() - absMin) / (absMax - absMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Inverse of toNormalized; whole-number types are rounded to the nearest value, so 0.333
        // on an Integer range 0..10 gives 3.33 and returns 3.
        double v = absMin + normalized * (absMax - absMin);
        if (absoluteMin instanceof Long)
            return (T) Long.valueOf(Math.round(v));
        if (absoluteMin instanceof Integer)
            return (T) Integer.valueOf((int) Math.round(v));
        if (absoluteMin instanceof Float)
            return (T) Float.valueOf((float) v);
        if (absoluteMin instanceof Short)
            return (T) Short.valueOf((short) Math.round(v));
        if (absoluteMin instanceof Byte)
            return (T) Byte.valueOf((byte) Math.round(v));
        // Any other runtime type is returned as a Double.
        return (T) Double.valueOf(v);
    }

    /**
     * Inset at each end of the track: the thumb radius plus 4 dp, which also fits the 1.2-times
     * held thumb inside the view.
     */
    private float padding() {
        return thumbRadius + 4 * density;
    }

    private float toScreen(double normalized) {
        // With width 300 px and padding 28 px, fraction 0.5 maps to 28 + 0.5 * 244 = 150.
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    private double toNormalized(float x) {
        float width = getWidth() - 2 * padding();
        // A view no wider than two paddings, for example before layout, yields 0.
        if (width <= 0)
            return 0d;
        // Touches beyond either end of the track clamp to 0 or 1.
        return Math.max(0d, Math.min(1d, (x - padding()) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's width unless the mode is UNSPECIFIED, then 200 dp; the default height
        // is the thumb diameter plus 8 dp.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : (int) (200 * density);
        int height = (int) (2 * thumbRadius + 8 * density);
        // EXACTLY takes the given height; AT_MOST only shrinks the default to fit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The grey track goes first, then the selected segment over it, then the thumbs, which
        // cover the segment ends.
        canvas.drawLine(padding(), cy, getWidth() - padding(), cy, linePaint);
        float minX = toScreen(normalizedMin), maxX = toScreen(normalizedMax);
        canvas.drawLine(minX, cy, maxX, cy, progressPaint);
        // A disabled bar draws its thumbs with alpha 96 of 255.
        thumbPaint.setAlpha(isEnabled() ? 255 : 96);
        canvas.drawCircle(minX, cy, draggingMin ? thumbRadius * 1.2f : thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, draggingMax ? thumbRadius * 1.2f : thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so they go to the views beneath it.
        if (!isEnabled())
            return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - toScreen(normalizedMin)), dMax = Math.abs(x - toScreen(normalizedMax));
                float reach = 2 * thumbRadius;
                // A press more than two radii from both thumbs returns false, so the rest of that
                // gesture is not delivered here.
                if (dMin > reach && dMax > reach)
                    return false;
                // On equal distance, the thumb that can move toward the touch is taken.
                if (dMin < dMax || (dMin == dMax && x < toScreen(normalizedMin)))
                    draggingMin = true;
                else
                    draggingMax = true;
                // Keeps a scrolling parent from taking over the drag once a thumb is held.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null)
                    listener.onStartTrackingTouch(draggingMin, draggingMax);
                // The held thumb jumps to the touch point at once, even when the press lands
                // slightly off it.
                track(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves while no thumb is held are consumed but change nothing.
                if (draggingMin || draggingMax)
                    track(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingMin || draggingMax) {
                    // Only a release commits the last x; a cancel keeps the position from the last
                    // move.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP)
                        track(x);
                    // The flags are copied before clearing, so onStopTrackingTouch still learns
                    // which thumb was let go.
                    boolean wasMin = draggingMin, wasMax = draggingMax;
                    draggingMin = false;
                    draggingMax = false;
                    setPressed(false);
                    invalidate();
                    if (listener != null)
                        listener.onStopTrackingTouch(wasMin, wasMax);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the held thumb to x but no further than the other thumb; the thumbs can meet but
     * cannot cross.
     */
    private void track(float x) {
        double n = toNormalized(x);
        if (draggingMin)
            normalizedMin = Math.min(n, normalizedMax);
        else
            normalizedMax = Math.max(n, normalizedMin);
        invalidate();
        if (listener != null)
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), draggingMin, draggingMax);
    }
}
