/*
 * Draws a vertical 20-segment bar meter of this process's CPU load, plus a memory figure in MB,
 * from fields that a background sampler fills. getCpu starts a one-shot CpuSampler thread, which
 * reads runtime memory and turns process CPU time over elapsed uptime into a 0-100 percentage.
 * update lets a caller supply a smoothed load and a memory value instead. update, the sampler and
 * onDraw all lock the view, so a frame never reads a half-written sample. Colors come from theme
 * attributes resolved once in the constructor.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.lyrics.cache.RecorderUtils;

public class ViewCpu extends View {

    /**
     * This is the weight of the new sample in update; the previous load keeps the remaining 20%.
     */
    private final static Double SMOOTHING_FACTOR = 0.8;

    private final Paint greenPaint;
    private final Paint yellowPaint;
    private final Paint redPaint;
    private final Paint backgroundPaint;
    private final RectF barRect;
    private final Paint labelPaint;
    private final Paint valuePaint;

    private long lastCpuTime;//In ms
    private long lastUptime; //In ms
    /**
     * Percentage from 0 to 100 that decides how many segments light up.
     */
    private long cpuLoad;
    private long totalMemory;//In K
    private long freeMemory; //In K
    private long usedMemory; //In K

    private CpuSampler sampler;
    private Thread samplerThread;

    // Constructor for view inflation
    public ViewCpu(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Notify system not to expect tap events
        setFocusable(false);

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        yellowPaint = new Paint();
        yellowPaint.setAntiAlias(true);
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        barRect = new RectF();
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(12.0F);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(14.0F);

        applyColors();

        cpuLoad = 0;
        lastUptime = 0;
    }

    // Apply colors from theme
    private void applyColors()
    {
        TypedValue typedValue = new TypedValue();

        // The same TypedValue is reused for each lookup, and each color is copied into its paint
        // before the next resolve overwrites it.
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuGreen, typedValue, true);
        greenPaint.setColor(typedValue.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuYellow, typedValue, true);
        yellowPaint.setColor(typedValue.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuRed, typedValue, true);
        redPaint.setColor(typedValue.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuBackground, typedValue, true);
        backgroundPaint.setColor(typedValue.data);
        // The label text and the value text both use the green meter color.
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuGreen, typedValue, true);
        labelPaint.setColor(typedValue.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorCpuGreen, typedValue, true);
        valuePaint.setColor(typedValue.data);
    }

    // Get the CPU data
    public void getCpu()
    {
        // The sampler takes one sample and exits, so each call made after the previous thread has
        // finished starts a fresh thread; a call made while one is still running does nothing.
        if ((samplerThread == null) || (!samplerThread.isAlive()))
        {
            sampler = new CpuSampler();
            samplerThread = new Thread(sampler);
            samplerThread.start();
        }
    }

    // Update the smoothed CPU load and the memory value
    public synchronized void update(long cp, long totalMemory)
    {
        // Exponential smoothing, truncated to a whole percent: a previous load of 50 and a new
        // value of 100 give 100*0.8 + 50*0.2 = 90.
        cpuLoad = (long)((double)cp * SMOOTHING_FACTOR + (double)cpuLoad * (1.0 - SMOOTHING_FACTOR));
        this.totalMemory = totalMemory;
    }

    // Overriden draw handler
    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // Standard draw
        super.onDraw(canvas);

        // VU
        int width = getMeasuredWidth();
        int segments = 20;
        int heightOffset = 30;
        // Leave room for the texts and the 2px gaps between segments
        int segHeight = (getMeasuredHeight() - heightOffset - 10 - (segments * 2 - 1)) / segments;
        // Segments stack upward from 30 px above the bottom, which keeps that strip free for the
        // label. With a height of 279, segHeight is (279 - 30 - 10 - 39) / 20 = 10, and the first
        // segment spans y 239 to 249.
        int curYTop = getMeasuredHeight() - heightOffset - segHeight;
        int curYBottom = getMeasuredHeight() - heightOffset;
        // The bar is centered and half as wide as the view.
        int curXLeft = width / 4;
        int curXRight = width / 2 + width / 4;
        Paint curColor;

        // Draw the VU
        for (int i = 0; i < 20; i++)
        {
            // Segment i stands for a load of i*5% and lights while the load exceeds that value:
            // green below 60, yellow below 80, red above. A load of 63 lights segments 0 to 12,
            // which makes twelve green segments and one yellow.
            if (cpuLoad > (i * 5))
            {
                // Get the color from the threshold
                if ((i * 5) < 60) curColor = greenPaint;
                else if ((i * 5) < 80) curColor = yellowPaint;
                else curColor = redPaint;
            }
            else
            {
                // Dormant color
                curColor = backgroundPaint;
            }

            // Draw the segment
            barRect.set(curXLeft, curYTop, curXRight, curYBottom);
            canvas.drawRoundRect(barRect, 2, 2, curColor);

            // Transition to the next segment
            curYBottom = curYTop - 2;
            curYTop = curYBottom - segHeight;
        }

        // Draw the CPU text
        String textCpu = "Cpu";
        float textWidth = (float)(labelPaint.measureText(textCpu) * 0.5);
        // The label's baseline sits 10 px above the bottom, inside the 30 px strip below the bar.
        canvas.drawText(textCpu, width / 2 - textWidth, getMeasuredHeight() - 10, labelPaint);

        // totalMemory is in KB, so dividing by 1024 gives MB. The text's baseline is curYTop,
        // which after the loop lies one segment height plus 2 px above the top segment's top.
        String textMm = RecorderUtils.twoDecimalFormat.format((float)(totalMemory / 1024.0)) + " MB";
        float textWidth2 = (float)(valuePaint.measureText(textMm) * 0.5);
        canvas.drawText(textMm, width / 2 - textWidth2, curYTop, valuePaint);
    }

    class CpuSampler implements Runnable
    {
        @Override
        public void run()
        {
            synchronized (ViewCpu.this) {
            //Memory
            totalMemory = Runtime.getRuntime().totalMemory() >> 10; //In KB
            freeMemory = Runtime.getRuntime().freeMemory() >> 10;   //In KB
            usedMemory = totalMemory - freeMemory;                  //In KB

            //Load
            long upTime, cpuTime;
            // The first run only records the baseline below and leaves cpuLoad unchanged, because
            // there is no earlier sample to take a difference from.
            if (lastUptime != 0)
            {
                // Both deltas are in ms since the previous sample; 250 ms of process CPU time over
                // 1000 ms of uptime yields a load of 25.
                upTime = SystemClock.uptimeMillis() - lastUptime;
                cpuTime = android.os.Process.getElapsedCpuTime() - lastCpuTime;
                // Zero elapsed uptime would divide by zero, so the load reads 0 in that case.
                if (upTime != 0)
                {
                    //Load = 100 * processCpuTime / totalElapsedTime
                    cpuLoad = (100 * cpuTime / upTime);
                }
                else
                {
                    cpuLoad = 0;
                }

                // Clamped so that the meter never gets a value outside 0 to 100.
                if (cpuLoad < 0) cpuLoad = 0;
                if (cpuLoad > 100) cpuLoad = 100;
            }
            // Taking the new baseline after the computation makes the next run measure from this
            // moment.
            lastUptime = SystemClock.uptimeMillis();
            lastCpuTime = android.os.Process.getElapsedCpuTime();
            }
        }
    }
}
