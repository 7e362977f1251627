/*
 * Draws a 30-segment vertical level meter for audio levels in dB, as one bar in mono or as two
 * half-width bars in stereo, with two triangles marking a threshold level. setDb and setDbStereo
 * choose the mode and blend each new reading into the stored level, keeping it within -120 to 0
 * dB. setThreshold places the marker, and the value 1 hides it. onDraw maps each segment to a 3 dB
 * step, from -90 dB at the bottom to -3 dB at the top. Colors come from theme attributes resolved
 * once in the constructor.
 */
package app.android.modernrecforge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ViewDb extends View {
	
	/**
	 * Each new reading and the stored level carry equal weight.
	 */
	private final static Double SMOOTHING_FACTOR = 0.5;

	private final Paint greenPaint;
	private final Paint yellowPaint;
	private final Paint redPaint;
	private final Paint backgroundPaint;
	private final Paint thresholdPaint;
	private final Path path;
	private final Point pointTop;
	private final Point pointBottom;
	private final Point pointTip;
	private final RectF barRect;

	/**
	 * The dB level of the marker; the value 1 means no marker is drawn.
	 */
	private float threshold;

	// For stereo operation
	private int mode;
	/**
	 * The left level doubles as the mono level; both fields hold smoothed values between -120 and
	 * 0.
	 */
	private float dbLeft;
	private float dbRight;

	// Constructor for view inflation
	public ViewDb(Context context, AttributeSet attrs)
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
		thresholdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thresholdPaint.setStrokeWidth(1);
		thresholdPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		thresholdPaint.setAntiAlias(true);
		barRect = new RectF();
		path = new Path();
		pointTop = new Point();
		pointBottom = new Point();
		pointTip = new Point();

		applyColors();

		dbLeft = 0;
		dbRight = 0;
		mode = 1;
		// -120 lies below the lowest segment, so the marker starts pinned at the meter's bottom
		// edge.
		threshold = -120;
	}
	
	// Apply colors from theme
	private void applyColors()
	{
		TypedValue typedValue = new TypedValue();

		getContext().getTheme().resolveAttribute(R.attr.ColorDbGreen, typedValue, true);
		greenPaint.setColor(typedValue.data);
		getContext().getTheme().resolveAttribute(R.attr.ColorDbYellow, typedValue, true);
		yellowPaint.setColor(typedValue.data);
		getContext().getTheme().resolveAttribute(R.attr.ColorDbRed, typedValue, true);
		redPaint.setColor(typedValue.data);
		getContext().getTheme().resolveAttribute(R.attr.ColorDbBackground, typedValue, true);
		backgroundPaint.setColor(typedValue.data);
		getContext().getTheme().resolveAttribute(R.attr.ColorDbThreshold, typedValue, true);
		thresholdPaint.setColor(typedValue.data);
	}
	
	// Set the mono dB level for visualization
	public void setDb(float db)
	{
		mode = 1;
		// Half old and half new, then cast to long so the level truncates toward zero: a stored
		// -41 and a new -20 give -30.5, which is stored as -30.
		dbLeft = (long)((double)db * SMOOTHING_FACTOR + (double)dbLeft * (1.0 - SMOOTHING_FACTOR));
		// Clamped to the meter's range before drawing.
		if (dbLeft > 0) dbLeft = 0;
		if (dbLeft < -120) dbLeft = -120;
	}

	// Set the left and right dB levels for visualization
	public void setDbStereo(float dbLeft, float dbRight)
	{
		// Switches to stereo so that onDraw splits the bar; each channel is smoothed and clamped
		// the same way as in setDb.
		mode = 2;
		this.dbLeft = (long)((double)dbLeft * SMOOTHING_FACTOR + (double)this.dbLeft * (1.0 - SMOOTHING_FACTOR));
		if (this.dbLeft > 0) this.dbLeft = 0;
		if (this.dbLeft < -120) this.dbLeft = -120;
		this.dbRight = (long)((double)dbRight * SMOOTHING_FACTOR + (double)this.dbRight * (1.0 - SMOOTHING_FACTOR));
		if (this.dbRight > 0) this.dbRight = 0;
		if (this.dbRight < -120) this.dbRight = -120;
	}

	// Overriden draw handler
	@Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // Standard draw
        super.onDraw(canvas);

        // VU
        int width = getMeasuredWidth();
        int segments = 30;
        int heightOffset = 10;
        // Leaves 1 px between segments plus 10 px to spare. With a height of 320, segHeight is
        // (320 - 10 - 29) / 30 = 9.
        int segHeight = (getMeasuredHeight() - heightOffset - (segments - 1)) / segments;
        // Segments stack upward from the very bottom of the view.
        int curYTop = getMeasuredHeight() - segHeight;
        int curYBottom = getMeasuredHeight();
        int curXLeft = width / 4;
        int curXRight = width / 2 + width / 4;

        Paint curColorLeft, curColorRight;

        // One VUmeter or two?
		if (mode == 1)
		{
			// One, just left
	        for (int i = 0; i < segments; i++)
	        {
		        // Segment i stands for -3*(30-i) dB, so -90 at the bottom and -3 at the top, and
		        // it lights while the level is above that value. Colors are green below -20 dB,
		        // yellow below -3 dB and red at -3. A level of -10 lights segments 0 to 26.
		        if (dbLeft > (-3 * (segments - i)))
		        {
		            // Get the color from the threshold
		            if ((-3 * (segments - i)) < -20) curColorLeft = greenPaint;
		            else if ((-3 * (segments - i)) < -3) curColorLeft = yellowPaint;
		            else curColorLeft = redPaint;
		        }
		        else
		        {
		            // Dormant color
		            curColorLeft = backgroundPaint;
		        }
	
		        // Draw the segment
		        barRect.set(curXLeft, curYTop, curXRight, curYBottom);
		        canvas.drawRoundRect(barRect, 2, 2, curColorLeft);
	
		        // Transition to the next segment
		        curYBottom = curYTop - 1;
		        curYTop = curYBottom - segHeight;
	        }
		}
		else
		{
			// Two, left and right side by side
	        for (int i = 0; i < segments; i++)
	        {
		        // The same rule as in mono, applied to each channel separately.
		        if (dbLeft > (-3 * (segments - i)))
		        {
		            // Get the color from the threshold
		            if ((-3 * (segments - i)) < -20) curColorLeft = greenPaint;
		            else if ((-3 * (segments - i)) < -3) curColorLeft = yellowPaint;
		            else curColorLeft = redPaint;
		        }
		        else
		        {
		            // Dormant color
		            curColorLeft = backgroundPaint;
		        }
		        if (dbRight > (-3 * (segments - i)))
		        {
		            // Get the color from the threshold
		            if ((-3 * (segments - i)) < -20) curColorRight = greenPaint;
		            else if ((-3 * (segments - i)) < -3) curColorRight = yellowPaint;
		            else curColorRight = redPaint;
		        }
		        else
		        {
		            // Dormant color
		            curColorRight = backgroundPaint;
		        }
	
		        // Draw the segment
		        barRect.set(curXLeft, curYTop, curXLeft + width / 4 - 1, curYBottom);
		        // The left bar runs from a quarter of the width to 1 px before the center, and the
		        // right bar starts 1 px after the center, which leaves a 2 px gap.
		        canvas.drawRoundRect(barRect, 2, 2, curColorLeft);
		        barRect.set(curXLeft + (width / 4) + 1, curYTop, curXRight, curYBottom);
		        canvas.drawRoundRect(barRect, 2, 2, curColorRight);
	
		        // Transition to the next segment
		        curYBottom = curYTop - 1;
		        curYTop = curYBottom - segHeight;
	        }
		}
        
        // Threshold
        if (threshold != 1)
        {
	        // Threshold in pixels
	        int baseLine = getMeasuredHeight() - ((segHeight + 1) * segments);
	        // baseLine sits just above the top segment. The level maps linearly onto the distance
	        // from there to the bottom, and anything below -90 is pinned at -90. A height of 320
	        // gives a baseLine of 20, and -45 dB puts the marker at 20 + 0.5 * 300 = 170.
	        int threshLine = (int)((Math.max(threshold, (float)-90) / (float)-90) * (float)(getMeasuredHeight() - baseLine));
	        
	    	// The left triangle has a vertical edge 5 px left of the bar, a quarter of the width
	    	// tall, and points right to 1 px left of center.
	    	pointTop.x = width / 4 - 5;
	       	pointTop.y = baseLine + threshLine - (width / 8);
	    	pointBottom.x = width / 4 - 5;
	    	pointBottom.y = baseLine + threshLine + (width / 8);
	    	pointTip.x = width / 2 - 1;
	    	pointTip.y = baseLine + threshLine;
	    	path.setFillType(Path.FillType.EVEN_ODD);
	    	path.moveTo(pointTop.x, pointTop.y);
	    	path.lineTo(pointBottom.x, pointBottom.y);
	    	path.lineTo(pointTip.x, pointTip.y);
	    	path.close();
	    	canvas.drawPath(path, thresholdPaint);
	    	// Resetting the path keeps the second triangle from being added to the first
	    	// triangle's outline.
	    	path.reset();
	
	    	// Mirror triangle on the right, pointing left to 1 px right of center.
	    	pointTop.x = (width * 3) / 4 + 5;
	       	pointTop.y = baseLine + threshLine - (width / 8);
	    	pointBottom.x = (width * 3) / 4 + 5;
	    	pointBottom.y = baseLine + threshLine + (width / 8);
	    	pointTip.x = width / 2 + 1;
	    	pointTip.y = baseLine + threshLine;
	    	path.setFillType(Path.FillType.EVEN_ODD);
	    	path.moveTo(pointTop.x, pointTop.y);
	    	path.lineTo(pointBottom.x, pointBottom.y);
	    	path.lineTo(pointTip.x, pointTip.y);
	    	path.close();
	    	canvas.drawPath(path, thresholdPaint);
	    	path.reset();
        }
	}

	// Set the threshold line
	public void setThreshold(float threshold)
	{
		this.threshold = threshold;
		// 1 is kept as it is so the marker stays hidden; any other value is clamped to -120 to 0
		// dB.
		if (this.threshold == 1) return;
		if (this.threshold > 0) this.threshold = 0;
		if (this.threshold < -120) this.threshold = -120;
	}
}
