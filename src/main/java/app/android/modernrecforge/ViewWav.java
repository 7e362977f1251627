/*
 * Draws a scrollable audio waveform with a selection range, a playback cursor, an overview bar and
 * draggable lyric markers, and turns touches into scrolling, selection drags, seeks and lyric
 * edits. set() reads the audio format from a service held through a weak reference and sizes the
 * buffers through allocateBuffers, while onSizeChanged fixes margins and heights through
 * layoutWave. Every onDraw runs updateViewport, which animates scrolls and flings, syncs the
 * selection and lyric markers with the service and loads a new sample block when the view leaves
 * the current one. drawWave then paints cached columns from two ring bitmaps and calls invalidate
 * so the frame loop keeps running. onTouchEvent and the gesture detector only change shared
 * scroll, drag and fling fields, which the next frame turns into motion and service calls.
 */
package app.android.modernrecforge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import com.github.belvatec.lrcparser.parser.Sentence;
import app.lyrics.cache.RecorderUtils;

/**
 * Horizontal positions are kept in waveform columns, one column per sample bucket, and are turned
 * into milliseconds through secondsPerPixel or timeToX. The synchronized methods all lock the view
 * itself, so a frame built by updateViewport and drawWave cannot interleave with onTouchEvent, set
 * or updateLyric.
 */
public class ViewWav extends View {
    private Paint timeTextPaint;
    private Paint gridPaint;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint borderPaint;
    private Paint indicatorPaint;
    private Paint largeTextPaint;
    private Paint playbackPaint;
    private Paint playbackFadePaint;
    private Paint leftSelectPaint;
    private Paint rightSelectPaint;
    private Paint clearPaint;
    /**
     * Pixel height above the wave area; layoutWave sets it to 25 and every wave rectangle, grid
     * line and label is placed relative to it.
     */
    private int topMargin;
    /**
     * scrollPosition captured at touch-down; ACTION_MOVE adds the finger's travel to it, so
     * scrolling is relative to where the drag began.
     */
    private int scrollStart;
    private int bottomMargin;
    /**
     * Selection bounds in columns, where -1 means no bound; drawWave uses that value to draw the
     * wave without any selection shading.
     */
    private int beginPosition;
    private int endPosition;
    /**
     * Playback or recording position in columns, recomputed from the service at the start of every
     * updateViewport.
     */
    private int cursorPosition;
    /**
     * First column drawn on screen; updateViewport derives it from scrollPosition, which is the
     * column at the horizontal centre of the view.
     */
    private int visibleStart;
    /**
     * True while a finger drags the wave; it suspends cursor following and fling decay so the
     * finger alone moves the view.
     */
    private boolean scrolling;
    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP so that a touch shorter than
     * 300 ms counts as a seek tap.
     */
    private long touchDownTime;
    private float touchDownX;
    /**
     * Fling velocities taken negated from onFling; updateViewport moves by velocity/30 per frame
     * and shrinks the velocity by 80 until it reaches zero.
     */
    private int scrollFlingX;
    private int beginFlingX;
    private int endFlingX;
    /**
     * Lyric markers store a height fraction from 0 to 1; timeOrigin is the pixel y of fraction 0
     * and waveSpan the pixel distance to fraction 1.
     */
    private int timeOrigin;
    private int waveSpan;
    private int waveHeight;
    /**
     * Two ring bitmaps as wide as the view holding the rendered columns: waveBitmap in the
     * selected channel colours and mirrorBitmap in the unselected colour, so a selection is drawn
     * by picking which one each screen span copies from.
     */
    private Bitmap waveBitmap;
    private Bitmap mirrorBitmap;
    /**
     * One gradient mask per half channel, drawn with the DST_IN mode so it scales the alpha of
     * bars already in the ring bitmaps.
     */
    private Paint[] rowPaints;
    private Shader[] rowShaders;
    private Xfermode maskMode;
    /**
     * Column range the ring bitmaps currently hold; -1 makes the next drawWave treat the view as
     * new and repaint everything.
     */
    private int lastVisibleStart;
    private int lastVisibleEnd;
    /**
     * Blank pixels left of the wave when scrollPosition is less than half the view width, that is,
     * near the start of the audio.
     */
    private int leftOffset;
    private int visibleWidth;
    private WeakReference<AudioServiceConnector> serviceRef = null;
    /**
     * Bar half-heights for the loaded block, indexed by column minus block start and interleaved
     * per channel when there are two.
     */
    private int[] samples;
    /**
     * Ring bitmap column that holds visibleStart; shifting it on scroll lets drawWave reuse
     * columns instead of repainting them.
     */
    private int scrollOffset;
    /**
     * Column shown at the horizontal centre; it ranges from 0 to maxScroll.
     */
    private int scrollPosition;
    private float density;
    private Rect srcRect;
    private Rect dstRect;
    private MapMarker beginMarker;
    private MapMarker endMarker;
    /**
     * Lyric sentence to on-screen marker; a TreeMap ordered by Sentence.SentenceComparator, so
     * keys are found through the comparator and must be removed before their ordered fields
     * change.
     */
    private SortedMap<Sentence, TrackMarker> lyricViews;
    private WaveListener listener;
    private final Vibrator vibrator;
    private int spriteColor;
    /**
     * Service values the matching badge bitmap was made for; -1 means none, and drawWave recycles
     * a badge when the service value no longer matches.
     */
    private int cachedFirstValue;
    private int cachedSecondValue;
    private int cachedThirdValue;
    private Bitmap firstBadge;
    private Bitmap secondBadge;
    private Bitmap thirdBadge;
    private Bitmap topIcon;
    private Bitmap secondIcon;
    private Bitmap thirdIcon;
    private Bitmap fourthIcon;
    private Bitmap fifthIcon;
    /**
     * Set by fillSamples once samples hold data; drawWave paints nothing from the ring bitmaps
     * until it is true, and updateViewport uses it to reset state only once.
     */
    private boolean dataLoaded;
    private int[] tempSamples;
    private Canvas waveCanvas;
    private Canvas mirrorCanvas;
    private Paint gradientTopPaint;
    private Paint gradientBottomPaint;
    /**
     * loadedStart is the first column not yet copied into samples and loadedEnd the first column
     * not yet painted; both move forward while the service's frame index grows.
     */
    private int loadedStart;
    private int loadedEnd;
    /**
     * Seconds of audio per column, set once by set() from samplesToSeconds(1).
     */
    private double secondsPerPixel;
    private int sampleRate;
    /**
     * Frames per column multiplied by the channel count; set() derives it from the sample rate.
     */
    private int sampleBucket;
    private int channelCount = 1;
    /**
     * Total columns in the file, or a fixed sixteen view widths for a virtual file.
     */
    private int sampleCount;
    /**
     * Index of the loaded block, -1 when none is loaded so the next updateViewport loads one.
     */
    private int blockIndex;
    /**
     * Block length in columns, twice the view width; consecutive blocks start one view width apart
     * and so overlap by half.
     */
    private int blockSize;
    /**
     * Empty pixels right of the wave when the audio ends before the view's right edge.
     */
    private int rightPadding;
    private int viewWidth;
    /**
     * Highest scroll column, the file's frame count from set(), grown per block for a virtual
     * file.
     */
    private int maxScroll;
    /**
     * Column the easing in updateViewport moves scrollPosition towards when no fling runs.
     */
    private int targetScroll;
    /**
     * Shared by both marker drags: it turns true once the dragged time leaves a window of one
     * second around the touch-down time, and only then does the view follow the marker.
     */
    private boolean endDragMoved;
    private boolean draggingBegin;
    private boolean draggingEnd;
    /**
     * When true the selected and unselected bitmaps swap roles, so everything outside the
     * selection is highlighted.
     */
    private boolean invertSelection;
    private final GestureDetector gestureDetector;

    /**
     * Sets up paints first, since allocateBuffers later reads indicatorPaint and maskMode, then
     * the gesture callbacks, the two selection markers coloured from theme attributes, and the
     * lyric map.
     */
    public ViewWav(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        initPaints();
        // Used for a 10 ms pulse on long presses when the pref_vibrate preference is on.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The callbacks run inside the synchronized onTouchEvent, so they change the same fields
        // under the same lock as the frame code.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // A double tap reaches the listener only for a marker that is not in edit mode and
            // whose area contains the tap; the first match in map order wins.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (Sentence recording : lyricViews.keySet()) {
                    if (!lyricViews.get(recording).getShowGuides()
                        && lyricViews.get(recording).containsPoint(e.getX(), e.getY())) {
                        if (listener != null) {
                            listener.onLyricDoubleTapped(recording);
                        }
                        return true;
                    }
                }
                return false;
            }

            // A fling ends whichever drag is in progress and hands its velocity to updateViewport,
            // which keeps moving the view or marker and decays it. The sign is flipped so that a
            // leftward swipe scrolls forward and moves a marker left.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scrolling) {
                    scrolling = false;
                    scrollFlingX = (int) -velocityX;
                }
                if (draggingBegin) {
                    draggingBegin = false;
                    beginFlingX = (int) -velocityX;
                }
                if (draggingEnd) {
                    draggingEnd = false;
                    endFlingX = (int) -velocityX;
                }
                return true;
            }

            // A long press does nothing without loaded samples, a file name, or while a marker is
            // dragged or the service converts, edits or previews.
            @Override
            public void onLongPress(MotionEvent e) {
                if (samples != null && serviceRef != null && !draggingBegin
                    && !draggingEnd && serviceRef.get().getFileNameShort() != null
                    && !serviceRef.get().getFileNameShort().trim().isEmpty()
                    && !serviceRef.get().isConverting() && !serviceRef.get()
                    .isEditing() && !serviceRef.get().isPreviewing()) {
                    // Pressing an existing marker puts it into edit mode; the loop returns as soon
                    // as any marker shows guides, so while one lyric is being edited a long press
                    // never adds a new one.
                    for (Sentence recording : lyricViews.keySet()) {
                        if (lyricViews.get(recording).containsPoint(e.getX(), e.getY())) {
                            if (RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                                vibrator.vibrate(10L);
                            }
                            // Stores the drag origin so a following move is measured from the
                            // long-press point.
                            scrollStart = scrollPosition;
                            touchDownX = e.getX();
                            TrackMarker marker = lyricViews.get(recording);
                            // The map is ordered by Sentence.SentenceComparator, so an entry is removed
                            // before it is changed and put back afterwards, keeping its place in
                            // the order valid.
                            lyricViews.remove(recording);
                            marker.setHighlighted(true);
                            marker.setShowGuides(true);
                            lyricViews.put(recording, marker);
                            if (listener != null) {
                                listener.onLyricLongPressed(recording);
                            }
                        }
                        if (lyricViews.get(recording).getShowGuides()) {
                            return;
                        }
                    }
                    // A long press inside the wave either moves a selection bound or adds a lyric,
                    // depending on recording state and which half of the wave height was pressed.
                    if (isPointInWave((int) e.getX(), (int) e.getY())) {
                        if (RecorderUtils.getBooleanPref(context, "pref_vibrate", true)) {
                            vibrator.vibrate(10L);
                        }
                        // When not recording, a press in the upper half moves a selection bound:
                        // the left half of the view moves the begin marker, the right half the end
                        // marker. With a 1080 px view, a press at x 300 moves the begin marker,
                        // clamped to zero, the file length and the end marker's time.
                        if (!serviceRef.get().isRecording() && e.getY() <= waveHeight >> 1) {
                            long time = xToMs((int) e.getX());
                            if (time < 0)
                                time = 0;
                            if (time > serviceRef.get().getTotalPlayingTime()) {
                                time = (int) serviceRef.get().getTotalPlayingTime();
                            }
                            beginMarker.setActive(true);
                            endMarker.setActive(true);
                            if (listener != null) {
                                listener.onScrollStateChanged(true);
                            }
                            if (e.getX() <= viewWidth >> 1) {
                                if (time > endMarker.getValue()) {
                                    time = (int) endMarker.getValue();
                                }
                                setBeginSelectionPositionMs(time);
                                beginMarker.setPosition(beginPosition, time);
                                // The new bound is pushed to the service at once, as no drag
                                // release follows this gesture.
                                serviceRef.get().setBeginSelectionPositionMs(beginMarker.getValue());
                            } else {
                                if (time < beginMarker.getValue()) {
                                    time = (int) beginMarker.getValue();
                                }
                                setEndSelectionPositionMs(time);
                                endMarker.setPosition(endPosition, time);
                                serviceRef.get().setEndSelectionPositionMs(endMarker.getValue());
                            }
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        } else {
                            // Otherwise a new lyric is placed at the pressed time and height;
                            // while recording the time cannot pass the current recording position.
                            long time = xToMs((int) e.getX());
                            if (time < 0) {
                                time = 0;
                            }
                            if (serviceRef.get().isRecording()) {
                                if (time > serviceRef.get().getPosition()) {
                                    time = (int) serviceRef.get().getPosition();
                                }
                            } else if (time > serviceRef.get().getTotalPlayingTime()) {
                                time = (int) serviceRef.get().getTotalPlayingTime();
                            }
                            // Height becomes a fraction of the lyric band, clamped so the marker
                            // stays inside the wave.
                            double normalizedY = yToFraction((long) e.getY());
                            if (normalizedY < 0) {
                                normalizedY = 0;
                            }
                            if (normalizedY > 1) {
                                normalizedY = 1;
                            }
                            Sentence recording = new Sentence("", time, normalizedY, true);
                            TrackMarker marker =
                                new TrackMarker(recording.getUuid(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_on_white_36dp), BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_on_black_36dp), BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white_36dp), density, spriteColor);
                            marker.setTime(time);
                            marker.setX(timeToX(time));
                            marker.setY(fractionToY(normalizedY));
                            marker.setLabel("");
                            marker.setHighlighted(true);
                            marker.setShowGuides(true);
                            // The new marker starts in edit mode, so the touch that follows drags
                            // it until release.
                            lyricViews.put(recording, marker);
                            // The service also stores the new lyric, so later lyricsGet calls
                            // return it.
                            serviceRef.get().lyricsAdd(recording);
                            if (listener != null) {
                                listener.onLyricAdded(recording);
                            }
                        }
                    }
                }
            }
        });

        // Colours come from theme attributes, with the given ARGB fallbacks when the theme defines
        // none.
        float displayDensity = context.getResources().getDisplayMetrics().density;
        final TypedArray markerColors =
            getContext().obtainStyledAttributes(new int[] {R.attr.ColorWaveMarker, R.attr.ColorWaveMarkerText, R.attr.ColorWaveMarkerTextBackground});
        this.beginMarker = new MapMarker(BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_left_normal),
            BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_left_focused), displayDensity, markerColors.getColor(0, 0xFFCCCCCC), markerColors.getColor(1, 0xFF000000),
            markerColors.getColor(2, 0xFFFFFFFF));
        this.endMarker = new MapMarker(BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_right_normal),
            BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_right_focused), displayDensity, markerColors.getColor(0, 0xFFCCCCCC), markerColors.getColor(1, 0xFF000000),
            markerColors.getColor(2, 0xFFFFFFFF));
        // TypedArray must be recycled after reading; the colours were already copied into the
        // markers.
        markerColors.recycle();
        // Keys are compared with the sentence comparator rather than equals, which is why every
        // edit of a key's time or height removes and re-inserts it.
        this.lyricViews = new TreeMap<>(Sentence.SentenceComparator);
        topIcon = null;
        secondIcon = null;
        thirdIcon = null;
        fourthIcon = null;
        fifthIcon = null;
        firstBadge = null;
        secondBadge = null;
        thirdBadge = null;
        cachedFirstValue = -1;
        cachedSecondValue = -1;
        cachedThirdValue = -1;
    }

    /**
     * Runs at the start of every frame and moves all state forward one step: selection flings,
     * cursor following, scroll easing, the visible window, lyric markers and the loaded sample
     * block. drawWave relies on visibleStart, visibleWidth, leftOffset and rightPadding computed
     * here.
     */
    private synchronized void updateViewport() {
        // Nothing can be laid out until onSizeChanged has given a width and set() or layoutWave
        // has sized the data.
        if (viewWidth == 0) {
            return;
        }
        if (sampleCount == 0) {
            return;
        }
        // When the file or service becomes unusable, all view state is cleared once, guarded by
        // dataLoaded, so repeated frames in that state do no work.
        if (samples == null || serviceRef == null || serviceRef.get().getFileNameShort() == null || serviceRef.get().getFileNameShort().trim().isEmpty() || serviceRef.get().isConverting() || serviceRef.get().isEditing()) {
            if (dataLoaded) {
                dataLoaded = false;
                loadedStart = 0;
                loadedEnd = 0;
                scrollPosition = 0;
                blockIndex = -1;
                samples = null;
                blockSize = 0;
                sampleCount = 0;
                leftOffset = 0;
                visibleWidth = 0;
                waveBitmap = null;
                waveCanvas = null;
                mirrorBitmap = null;
                mirrorCanvas = null;
                scrollOffset = 0;
                beginMarker.setVisible(false);
                endMarker.setVisible(false);
                beginMarker.setActive(false);
                endMarker.setActive(false);
                scrolling = false;
                draggingBegin = false;
                draggingEnd = false;
                targetScroll = 0;
                maxScroll = 0;
                scrollFlingX = 0;
                beginFlingX = 0;
                endFlingX = 0;
                touchDownTime = 0;
                touchDownX = 0;
                scrollStart = 0;
            }
            return;
        }
        // A virtual file has no fixed length, so the scroll limit grows with the loaded block;
        // with a 1080 px view and blockIndex 2 it is 17280 × 3 = 51840 columns.
        if (serviceRef.get().getCheapSoundFileIsVirtual()) {
            maxScroll = (sampleCount * (blockIndex + 1));
        }

        cursorPosition = timeToX(serviceRef.get().getPosition());

        // A flung begin marker moves by a fifteenth-of-thirty share of its velocity per frame:
        // starting at 2000 it moves 66 columns, then 64 at 1920, and so on until the velocity
        // falls within ±80 and stops.
        if (!draggingBegin) {
            if (beginFlingX != 0) {
                int startFlingX = beginFlingX / 30;
                if (beginFlingX > 80) {
                    beginFlingX -= 80;
                } else if (beginFlingX < -80) {
                    beginFlingX += 80;
                } else {
                    beginFlingX = 0;
                }
                beginPosition -= startFlingX;
                // The marker stays within the scroll range and never passes the end marker;
                // hitting a limit ends the fling at once.
                if (beginPosition > maxScroll) {
                    beginPosition = maxScroll;
                    beginFlingX = 0;
                }
                if (beginPosition < 0) {
                    beginPosition = 0;
                    beginFlingX = 0;
                }
                if (beginPosition > endPosition) {
                    beginPosition = endPosition;
                    beginFlingX = 0;
                }
                long currentTime = sampleToMs(beginPosition);
                beginMarker.setPosition(beginPosition, currentTime);
                // The service and listener hear about the new bound only when the fling ends, not
                // on every frame of it.
                if (beginFlingX == 0) {
                    serviceRef.get().setBeginSelectionPositionMs(currentTime);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            } else {
                // With no fling, the bound is read back from the service each frame, so changes
                // made elsewhere show up here.
                long currentTime = (int) serviceRef.get().getBeginSelectionPositionMs();
                setBeginSelectionPositionMs(currentTime);
                beginMarker.setPosition(beginPosition, currentTime);
            }
        }
        if (!draggingEnd) {
            // The end marker flings the same way, but clamps against the begin marker from the
            // other side.
            if (endFlingX != 0) {
                int startFlingX = endFlingX / 30;
                if (endFlingX > 80) {
                    endFlingX -= 80;
                } else if (endFlingX < -80) {
                    endFlingX += 80;
                } else {
                    endFlingX = 0;
                }
                endPosition -= startFlingX;
                if (endPosition > maxScroll) {
                    endPosition = maxScroll;
                    endFlingX = 0;
                }
                if (endPosition < 0) {
                    endPosition = 0;
                    endFlingX = 0;
                }
                if (endPosition < beginPosition) {
                    endPosition = beginPosition;
                    endFlingX = 0;
                }
                long currentTime = sampleToMs(endPosition);
                endMarker.setPosition(endPosition, currentTime);
                if (endFlingX == 0) {
                    serviceRef.get().setEndSelectionPositionMs(currentTime);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            } else {
                long currentTime = (int) serviceRef.get().getEndSelectionPositionMs();
                setEndSelectionPositionMs(currentTime);
                endMarker.setPosition(endPosition, currentTime);
            }
        }

        setInvertSelection(serviceRef.get().getInvertSelection());
        // While the service is active and not paused, the view follows the cursor unless a finger
        // is scrolling; the target may run up to half a view past maxScroll so the cursor can
        // reach the centre at the end.
        if (serviceRef.get().isPlaying() || serviceRef.get().isRecording() || serviceRef.get().isPreviewing() || serviceRef.get().isConverting() || serviceRef.get().isEditing()) {
            if (serviceRef.get().isPaused() || maxScroll == 0) {
                targetScroll = scrollPosition;
            } else {
                if (!scrolling) {
                    targetScroll = cursorPosition;
                    if (targetScroll > (viewWidth >> 1) + maxScroll) {
                        targetScroll = (viewWidth >> 1) + maxScroll;
                    }
                    if (targetScroll < 0) {
                        targetScroll = 0;
                    }
                }
            }
        } else {
            // When idle the target equals the current position, so the easing below leaves the
            // view still.
            targetScroll = scrollPosition;
        }

        // A scroll fling adds its step, while marker flings subtract theirs, because positive
        // scroll velocity means moving forward through the audio.
        if (!scrolling) {
            if (scrollFlingX != 0) {
                int startFlingX = scrollFlingX / 30;
                if (scrollFlingX > 80) {
                    scrollFlingX -= 80;
                } else if (scrollFlingX < -80) {
                    scrollFlingX += 80;
                } else {
                    scrollFlingX = 0;
                }
                scrollPosition += startFlingX;
                if (scrollPosition > maxScroll) {
                    scrollPosition = maxScroll;
                    scrollFlingX = 0;
                }
                if (scrollPosition < 0) {
                    scrollPosition = 0;
                    scrollFlingX = 0;
                }
            } else {
                // ease towards the target, a tenth of the distance per frame
                int delta = targetScroll - scrollPosition;
                // Worked steps: a distance of 250 moves 25 columns, a distance of 7 moves 1, and
                // -4 moves -1, so the view never stops short of the target.
                scrollPosition += delta > 10 ? delta /
                    10 : delta > 0 ? 1 : delta < -10 ? delta /
                    10 : delta < 0 ? -1 : 0;
            }
        }
        // Two layouts: near the start the wave is pushed right by leftOffset so column 0 sits at
        // the centre; otherwise visibleStart is half a view before scrollPosition. With a 1080 px
        // view and scrollPosition 200, leftOffset is 340 and 740 columns are visible, cut to 500
        // with 240 px of right padding if the file has only 500 columns.
        visibleStart = 0;
        visibleWidth = 0;
        leftOffset = 0;
        rightPadding = 0;
        if (scrollPosition < viewWidth >> 1) {
            visibleStart = 0;
            leftOffset = (viewWidth >> 1) - scrollPosition;
            visibleWidth = viewWidth - leftOffset;
            if (visibleWidth > sampleCount) {
                visibleWidth = sampleCount;
                rightPadding = viewWidth - leftOffset - visibleWidth;
            }
        } else {
            // With scrollPosition 3000 and a 1080 px view, visibleStart is 2460 and the width is
            // capped by both the view and the columns left in the file.
            visibleStart = scrollPosition - (viewWidth >> 1);
            visibleWidth = sampleCount - visibleStart;
            if (visibleWidth > viewWidth) {
                visibleWidth = viewWidth;
            }
            // A virtual file always fills the view, since its data keeps growing to the right.
            if (serviceRef.get().getCheapSoundFileIsVirtual()) {
                if (visibleWidth < viewWidth) {
                    visibleWidth = viewWidth;
                }
            }
            rightPadding = viewWidth - visibleWidth;
        }

        // The offset maps a column to screen x by adding leftOffset and removing visibleStart.
        beginMarker.setOffset(leftOffset - visibleStart);
        endMarker.setOffset(leftOffset - visibleStart);

        // Lyrics are fetched for the visible time span widened by three seconds on each side, so
        // markers exist just before they scroll into view.
        List<Sentence> recordings = serviceRef.get().lyricsGet((int) (visibleStart * secondsPerPixel * 1000) - 3000, (int) ((visibleStart + visibleWidth) * secondsPerPixel * 1000) + 3000);
        for (Sentence recording : recordings) {
            // Markers are built only for sentences not yet in the map; their colours and enabled
            // state depend on whether the sentence is movable.
            if (!lyricViews.containsKey(recording)) {
                TrackMarker marker =
                    new TrackMarker(recording.getUuid(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_on_white_36dp), BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_on_black_36dp), BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white_36dp), density, spriteColor);
                marker.setLabel(recording.getContent());
                final TypedArray colors;
                if (recording.isMovable()) {
                    colors =
                        getContext().obtainStyledAttributes(new int[] {R.attr.ColorWaveMovableLyricsText, R.attr.ColorWaveMovableLyricsBackground});
                } else {
                    colors =
                        getContext().obtainStyledAttributes(new int[] {R.attr.ColorWaveLyricsText, R.attr.ColorWaveLyricsBackground});
                }
                marker.setColors(colors.getColor(0, 0xFFFFFFFF), colors.getColor(1, 0xFFFF0000));
                colors.recycle();
                // Only movable lyrics are enabled; a disabled marker keeps its time while dragged
                // and moves only vertically.
                marker.setEnabled(recording.isMovable());
                marker.setTime(recording.getFromTime());
                marker.setX(timeToX(recording.getFromTime()));
                marker.setY(fractionToY(recording.getPercentY()));
                lyricViews.put(recording, marker);
            }
        }
        Iterator<Map.Entry<Sentence, TrackMarker>> markerViews = lyricViews.entrySet().iterator();
        while (markerViews.hasNext()) {
            Map.Entry<Sentence, TrackMarker> recording = markerViews.next();
            // A marker not in edit mode whose drag flag is still set was released below the wave,
            // and is deleted from the service. The flag is set during a drag once the height
            // passes 1.15 of the band.
            if (lyricViews.get(recording.getKey()).getShowGuides() || !lyricViews.get(recording.getKey()).getDragging()) {
                lyricViews.get(recording.getKey()).setOffsetX(leftOffset - visibleStart);
                Rect rect = lyricViews.get(recording.getKey()).getBounds();
                // Markers outside the query window whose bounds lie fully off screen are dropped
                // from the cache. lyricsGet rebuilds them when they scroll back in. A
                // marker in edit mode is always kept.
                if (!recordings.contains(recording.getKey()) && (rect.right < 0 || rect.left > viewWidth) && !lyricViews.get(recording.getKey()).getShowGuides()) {
                    markerViews.remove();
                }
            } else {
                serviceRef.get().lyricsRemove(recording.getKey());
                if (listener != null) {
                    listener.onLyricRemoved(recording.getKey());
                }
                markerViews.remove();
                // Removing through the iterator is safe, but the loop stops after one deletion, so
                // several such markers are removed over several frames.
                break;
            }
        }

        // Blocks are twice the view width and start one view width apart, so block k starts at k ×
        // viewWidth. With a 1080 px view and scrollPosition 3000, 3000/1080 is 2, reduced to block
        // 1 at 1080 to 3240; the visible end 3540 passes 3240, so block 2 at 2160 to 4320 is used.
        int oldBlockIndex = blockIndex;

        int blockCount = scrollPosition / (blockSize - viewWidth);
        if (blockCount > 0) {
            blockCount--;
        }
        int blockStart = blockCount * blockSize - blockCount * viewWidth;
        int nextBlockStart = blockStart + blockSize;
        if (visibleStart + visibleWidth > nextBlockStart) {
            blockCount++;
        }
        // Samples are loaded only when the block changes, not every frame.
        if (blockCount != oldBlockIndex) {
            blockIndex = blockCount;
            blockStart = blockIndex * blockSize - blockIndex * viewWidth;
            int blockEnd = blockStart + blockSize;
            loadSamples(blockStart, blockEnd);
        }
    }

    /**
     * Sizes the data and drawing buffers to the current view width: the total column count, one
     * block of samples, the two ring bitmaps and their gradient paints. It resets the ring state
     * so the next drawWave repaints everything.
     */
    private synchronized void allocateBuffers() {
        if (serviceRef.get().getCheapSoundFileIsVirtual()) {
            // A virtual file is given a fixed length of sixteen view widths.
            sampleCount = viewWidth * 2 * 8;
        } else {
            sampleCount = serviceRef.get().getCheapSoundFileNumFrames();
        }
        blockSize = viewWidth * 2;
        // One block holds twice the view width in columns, times the channel count for interleaved
        // stereo.
        if (samples == null || samples.length != viewWidth * 2 * channelCount) {
            samples = new int[viewWidth * 2 * channelCount];
        }

        // Bitmaps, canvases and paints are rebuilt only when the view size changes.
        if (waveBitmap == null ||
                waveBitmap.getWidth() != viewWidth ||
                waveBitmap.getHeight() != waveHeight) {
            if (viewWidth > 0 && waveHeight > 0) {
                waveBitmap = Bitmap.createBitmap(viewWidth, waveHeight, Bitmap.Config.ARGB_8888);
                waveCanvas = new Canvas(waveBitmap);
                mirrorBitmap = Bitmap.createBitmap(viewWidth, waveHeight, Bitmap.Config.ARGB_8888);
                mirrorCanvas = new Canvas(mirrorBitmap);
                srcRect = new Rect();
                dstRect = new Rect();
                // The cursor gradients use the indicator colour, transparent at the wave's top and
                // bottom edges and opaque at its centre line.
                int alphaPaintColor = indicatorPaint.getColor();
                int alphaHalfPaintColor =
                    Color.argb(0, Color.red(alphaPaintColor), Color.green(alphaPaintColor), Color.blue(alphaPaintColor));
                int alphaFullPaintColor =
                    Color.argb(255, Color.red(alphaPaintColor), Color.green(alphaPaintColor), Color.blue(alphaPaintColor));
                gradientTopPaint = new Paint();
                LinearGradient gradientTop =
                    new LinearGradient(0, topMargin, 0, topMargin + (waveHeight >> 1) - 1, alphaHalfPaintColor, alphaFullPaintColor, Shader.TileMode.CLAMP);
                gradientTopPaint.setShader(gradientTop);
                gradientBottomPaint = new Paint();
                LinearGradient gradientBottom =
                    new LinearGradient(0, topMargin + (waveHeight >> 1), 0, topMargin + waveHeight - 1, alphaFullPaintColor, alphaHalfPaintColor, Shader.TileMode.CLAMP);
                gradientBottomPaint.setShader(gradientBottom);
                // Each channel gets two bands, above and below its baseline; even bands run from
                // transparent at their top to opaque at their bottom and odd bands the reverse.
                // Applied with DST_IN, they fade bar alpha towards the outer edges of every
                // channel.
                rowPaints = new Paint[channelCount * 2];
                rowShaders = new Shader[channelCount * 2];
                for (int i = 0; i < channelCount * 2; i++) {
                    rowPaints[i] = new Paint();
                    int startY = waveBitmap.getHeight() / (channelCount * 2) * i;
                    int endY = startY + waveBitmap.getHeight() / (channelCount * 2) - 1;
                    if (i % 2 == 0) {
                        rowShaders[i] =
                            new LinearGradient(0, startY, 0, endY, 0x00000FFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
                    } else {
                        rowShaders[i] =
                            new LinearGradient(0, startY, 0, endY, 0xFFFFFFFF, 0x00000FFF, Shader.TileMode.CLAMP);
                    }
                    rowPaints[i].setShader(rowShaders[i]);
                    rowPaints[i].setXfermode(maskMode);
                }
            }
        }
        // Setting the last range to -1 makes drawWave's first comparison fail, forcing a full
        // repaint from ring offset 0.
        lastVisibleStart = -1;
        lastVisibleEnd = -1;
        scrollOffset = 0;
    }

    /**
     * Fetches the raw waveform for columns start to end from the service and converts it into
     * samples. For a virtual file the result is sized to the block length, and a null result
     * becomes a zero-filled array so the block shows flat bars.
     */
    private synchronized void loadSamples(int start, int end) {
        int length = end - start;
        tempSamples = serviceRef.get().getWaveform(start, end);

        if (serviceRef.get().getCheapSoundFileIsVirtual()) {
            sampleCount = viewWidth * 2 * 8;
            if (tempSamples == null) {
                tempSamples = new int[length * channelCount];
            } else {
                tempSamples = (int[]) RecorderUtils.resizeArray(tempSamples, length * channelCount);
            }
        } else {
            sampleCount = serviceRef.get().getCheapSoundFileNumFrames();
        }
        // An index past the buffer is printed and the rest of the block keeps its previous values
        // instead of failing the frame.
        try {
            fillSamples(start, tempSamples);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        tempSamples = null;
    }

    /**
     * Turns raw values into bar half-heights written at their position inside the current block,
     * where lBuf is pos minus the block start. Each value is divided by 128, clamped to 0..1 and
     * scaled to half the wave height minus one. With a 400 px wave a raw 64 gives 0.5 × 199 = 99;
     * stereo halves that to 49 because each channel gets half the height.
     */
    private synchronized void fillSamples(int pos, int[] buf) {
        int blockStart = blockSize * blockIndex - blockIndex * viewWidth;
        int lBuf = pos - blockStart;
        int len = buf.length / channelCount;
        int end = lBuf + len;
        if (serviceRef.get().getCheapSoundFileIsVirtual()) {
            sampleCount = viewWidth * 2 * 8;
        } else {
            sampleCount = serviceRef.get().getCheapSoundFileNumFrames();
        }
        int waveHalfHeight = (waveHeight >> 1) - 1;
        for (int iBuf = lBuf; iBuf < end; iBuf++) {
            if (channelCount == 1) {
                double newValue = buf[iBuf - lBuf] / 128.0;
                if (newValue < 0) {
                    newValue = 0;
                }
                if (newValue > 1) {
                    newValue = 1;
                }
                samples[iBuf] = (int) (newValue * waveHalfHeight);
            } else {
                double newValue = buf[(iBuf - lBuf) * channelCount] / 128.0;
                if (newValue < 0) {
                    newValue = 0;
                }
                if (newValue > 1) {
                    newValue = 1;
                }
                samples[iBuf * channelCount] = ((int) (newValue * waveHalfHeight)) >> 1;
                newValue = buf[(iBuf - lBuf) * channelCount + 1] / 128.0;
                if (newValue < 0) {
                    newValue = 0;
                }
                if (newValue > 1) {
                    newValue = 1;
                }
                samples[iBuf * channelCount + 1] = ((int) (newValue * waveHalfHeight)) >> 1;
            }
        }
        // The first successful fill lets drawWave start painting.
        if (!dataLoaded) {
            dataLoaded = true;
        }
    }

    /**
     * Copies the ring bitmap columns startSampleIn to endSampleIn onto screen x startSampleX to
     * endSampleX within the wave rows. The ring wraps, so a start index at or after the end index
     * means the span crosses the bitmap edge.
     */
    private void drawBitmapSegment(Canvas canvas, Bitmap bitmap, int startSampleIn, int endSampleIn, int startSampleX, int endSampleX, Paint p) {
        if (startSampleIn < endSampleIn) {
            srcRect.set(startSampleIn, 0, endSampleIn, waveHeight);
            dstRect.set(startSampleX, topMargin, endSampleX, topMargin + waveHeight);
            canvas.drawBitmap(bitmap, srcRect, dstRect, p);
        } else {
            // the segment wraps around the end of the ring bitmap
            srcRect.set(startSampleIn, 0, bitmap.getWidth() - 1, waveHeight);
            // With a 1080 px ring, start 1000 and end 300, columns 1000 to 1079 land first and
            // columns 0 to 300 follow directly after them on screen.
            dstRect.set(startSampleX, topMargin, startSampleX + bitmap.getWidth() - 1 - startSampleIn, topMargin + waveHeight);
            canvas.drawBitmap(bitmap, srcRect, dstRect, p);
            srcRect.set(0, 0, endSampleIn, waveHeight);
            dstRect.set(startSampleX + bitmap.getWidth() - 1 - startSampleIn, topMargin, endSampleX, topMargin + waveHeight);
            canvas.drawBitmap(bitmap, srcRect, dstRect, p);
        }
    }

    /**
     * Paints one frame. It first updates the ring bitmaps for the new visible range, then copies
     * ring spans to the screen in selected or unselected colours, and draws the cursor, selection
     * borders, progress and overview bars, grid, time labels, status bitmaps, lyric markers and
     * selection markers in that order, so later items cover earlier ones.
     */
    private synchronized void drawWave(Canvas canvas) {
        if (serviceRef != null && serviceRef.get().getFileNameShort() != null && !serviceRef.get().getFileNameShort().trim().isEmpty()
                && !serviceRef.get().isConverting() && !serviceRef.get().isEditing() && blockIndex >= 0 && dataLoaded) {
            int redrawWidth = visibleWidth;
            // When the range moved but still overlaps the last one, the ring offset shifts by the
            // scroll distance and only newly exposed columns are repainted.
            if (lastVisibleStart != visibleStart || lastVisibleEnd != visibleStart + visibleWidth) {
                int redrawStart;
                int shift;
                if (lastVisibleEnd >= visibleStart && lastVisibleStart <= visibleStart + visibleWidth) {
                    // Forward scroll: with a last range 2400 to 3480 and a new range 2460 to 3540,
                    // the shift is 60, the ring offset advances by 60 and only columns 3480 to
                    // 3540 are redrawn.
                    if (visibleStart >= lastVisibleStart && visibleStart + visibleWidth >= lastVisibleEnd) {
                        if (visibleStart + visibleWidth > lastVisibleEnd || visibleStart > lastVisibleStart) {
                            if (rightPadding == 0 && leftOffset == 0) {
                                shift = Math.min(visibleStart + visibleWidth - lastVisibleEnd, visibleStart - lastVisibleStart);
                            } else if (rightPadding == 0 && leftOffset > 0) {
                                shift = Math.min(visibleStart + visibleWidth - lastVisibleEnd, visibleStart - lastVisibleStart);
                            } else if (rightPadding > 0 && leftOffset > 0) {
                                shift = Math.min(visibleStart + visibleWidth - lastVisibleEnd, visibleStart - lastVisibleStart);
                            } else if (rightPadding > 0 && leftOffset == 0) {
                                shift = Math.max(visibleStart + visibleWidth - lastVisibleEnd, visibleStart - lastVisibleStart);
                            } else {
                                shift = 0;
                            }
                            redrawWidth = visibleWidth;
                            redrawStart = redrawWidth - (visibleStart + redrawWidth - lastVisibleEnd);
                            if (redrawStart < 0) {
                                redrawStart = 0;
                            }
                            scrollOffset = (scrollOffset + shift) % waveBitmap.getWidth();
                        } else {
                            redrawStart = 0;
                        }
                    } else {
                        // Backward scroll: the offset moves back by the shift, wrapped to stay
                        // non-negative, and the columns from the new start up to the old start are
                        // redrawn, capped at the visible width.
                        if (rightPadding == 0 && leftOffset == 0) {
                            shift = Math.max(lastVisibleEnd - (visibleStart + visibleWidth), lastVisibleStart - visibleStart);
                        } else if (rightPadding == 0 && leftOffset > 0) {
                            shift = Math.min(lastVisibleEnd - (visibleStart + visibleWidth),
                                lastVisibleStart - visibleStart);
                        } else if (rightPadding > 0 && leftOffset > 0) {
                            shift = Math.max(lastVisibleEnd - (visibleStart + visibleWidth),
                                lastVisibleStart - visibleStart);
                        } else if (rightPadding > 0 && leftOffset == 0) {
                            shift = Math.max(lastVisibleEnd - (visibleStart + visibleWidth),
                                lastVisibleStart - visibleStart);
                        } else {
                            shift = 0;
                        }
                        redrawWidth = lastVisibleStart - visibleStart;
                        if (redrawWidth > visibleWidth) {
                            redrawWidth = visibleWidth;
                        }
                        // Adding the ring width first keeps the remainder below non-negative,
                        // since Java's % keeps the sign of a negative left operand.
                        if (waveBitmap.getWidth() > 0) {
                            if ((scrollOffset - shift) < 0) {
                                scrollOffset += waveBitmap.getWidth();
                            }
                        }
                        scrollOffset = (scrollOffset - shift) % waveBitmap.getWidth();
                        redrawStart = 0;
                    }
                } else {
                    // Ranges with no overlap cannot reuse any column, so the whole visible range
                    // is repainted without moving the ring offset.
                    redrawStart = 0;
                }
                redrawRange(redrawStart + visibleStart, visibleStart + redrawWidth);
                // Stored so the next frame can compute its shift against this range.
                lastVisibleStart = visibleStart;
                lastVisibleEnd = lastVisibleStart + visibleWidth;
            }
            // fetch and draw newly available samples
            if (serviceRef.get().getCheapSoundFileFrameIndex() - loadedStart > 10) {
                // Only frames inside the current block are copied, from loadedStart up to what the
                // service has produced so far.
                int available = serviceRef.get().getCheapSoundFileFrameIndex();
                int blockStart = blockIndex * blockSize - blockIndex * viewWidth;
                int blockEnd = blockSize + blockStart;
                int visibleEnd = visibleWidth + visibleStart;
                int start = Math.max(loadedStart, blockStart);
                int end = Math.min(available, blockEnd);
                if (start < end && start >= blockStart && end <= blockEnd) {
                    try {
                        fillSamples(start, serviceRef.get().getWaveform(start, end));
                        loadedStart = end;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // Painting resumes at loadedEnd and is limited to the visible part of the newly
                // copied frames.
                int drawStart = Math.max(loadedEnd, visibleStart);
                int drawEnd = Math.min(end, visibleEnd);
                if (drawStart < drawEnd && drawStart >= visibleStart && drawEnd <= visibleEnd) {
                    redrawRange(drawStart, drawEnd);
                    loadedEnd = drawEnd;
                }
            }
            // Without a selection the wave bitmap is drawn as is. Otherwise each screen span is
            // taken from the wave bitmap inside the selection and from the mirror bitmap outside
            // it, with the two swapped when invertSelection is set. The four branches cover a
            // selection spanning the view, ending in it, beginning in it, or lying fully inside
            // it.
            if (beginPosition == -1 && endPosition == -1) {
                drawBitmapSegment(canvas, waveBitmap, scrollOffset % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + visibleWidth - 1, null);
            } else if (endPosition > visibleStart && beginPosition < visibleStart + visibleWidth) {
                if (beginPosition <= visibleStart && endPosition >= visibleStart + visibleWidth) {
                    drawBitmapSegment(canvas, (invertSelection ? mirrorBitmap : waveBitmap), scrollOffset % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + visibleWidth - 1, null);
                } else if (beginPosition <= visibleStart && endPosition > visibleStart && endPosition < visibleStart + visibleWidth) {
                    int endSelect = endPosition - visibleStart;
                    // Spans one column wide or narrower are skipped.
                    if (endSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? mirrorBitmap : waveBitmap), scrollOffset % waveBitmap.getWidth(), (scrollOffset + endSelect - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + endSelect - 1, null);
                    }
                    if (visibleWidth - endSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? waveBitmap : mirrorBitmap), (scrollOffset + endSelect) % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset + endSelect, leftOffset + visibleWidth - 1, null);
                    }
                } else if (beginPosition > visibleStart && beginPosition < visibleStart + visibleWidth && endPosition >= visibleStart + visibleWidth) {
                    int startSelect = beginPosition - visibleStart;
                    if (startSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? waveBitmap : mirrorBitmap), scrollOffset % waveBitmap.getWidth(), (scrollOffset + startSelect - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + startSelect - 1, null);
                    }
                    if (visibleWidth - startSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? mirrorBitmap : waveBitmap), (scrollOffset + startSelect) % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset + startSelect, leftOffset + visibleWidth - 1, null);
                    }
                } else if (beginPosition > visibleStart && beginPosition < visibleStart + visibleWidth && endPosition > visibleStart && endPosition < visibleWidth + visibleStart) {
                    int startSelect = beginPosition - visibleStart;
                    int endSelect = endPosition - visibleStart;
                    if (startSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? waveBitmap : mirrorBitmap), scrollOffset % waveBitmap.getWidth(), (scrollOffset + startSelect - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + startSelect - 1, null);
                    }
                    if (endSelect - startSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? mirrorBitmap : waveBitmap), (scrollOffset + startSelect) % waveBitmap.getWidth(), (scrollOffset + endSelect - 1) % waveBitmap.getWidth(), leftOffset + startSelect, leftOffset + endSelect - 1, null);
                    }
                    if (visibleWidth - endSelect > 1) {
                        drawBitmapSegment(canvas, (invertSelection ? waveBitmap : mirrorBitmap), (scrollOffset + endSelect) % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset + endSelect, leftOffset + visibleWidth - 1, null);
                    }
                }
            } else {
                // The selection lies entirely off screen, so the whole view shows the outside
                // colouring.
                drawBitmapSegment(canvas, (invertSelection ? waveBitmap : mirrorBitmap), scrollOffset % waveBitmap.getWidth(), (scrollOffset + visibleWidth - 1) % waveBitmap.getWidth(), leftOffset, leftOffset + visibleWidth - 1, null);
            }
            // The cursor is a 6 px bar fading out towards the top and bottom of the wave via the
            // two gradient paints.
            if (cursorPosition >= visibleStart && cursorPosition <= visibleStart + visibleWidth) {
                canvas.drawRect(cursorPosition - visibleStart + leftOffset - 3, topMargin, cursorPosition - visibleStart + leftOffset + 3, topMargin + (waveHeight >> 1) - 1, gradientTopPaint);
                canvas.drawRect(cursorPosition - visibleStart + leftOffset - 3, topMargin + (waveHeight >> 1), cursorPosition - visibleStart + leftOffset + 3, topMargin + waveHeight - 1, gradientBottomPaint);
            }
            // Selection bounds get dashed vertical lines when they fall inside the visible
            // columns.
            if (beginPosition != -1 && beginPosition >= visibleStart && beginPosition <= visibleStart + visibleWidth) {
                canvas.drawLine(beginPosition - visibleStart + leftOffset, topMargin, beginPosition - visibleStart + leftOffset, topMargin + waveHeight, borderPaint);
            }
            if (endPosition != -1 && endPosition >= visibleStart && endPosition <= visibleStart + visibleWidth) {
                canvas.drawLine(endPosition - visibleStart + leftOffset, topMargin, endPosition - visibleStart + leftOffset, topMargin + waveHeight, borderPaint);
            }
            // While a file is being created, two bottom lines show progress split at playbackX;
            // with a 1080 px view, 500 of 2000 frames put the split at 270.
            if (serviceRef.get().getCheapSoundFileIsCreate() && !serviceRef.get().getCheapSoundFileIsVirtual()) {
                float playbackX = viewWidth * ((float) serviceRef.get().getCheapSoundFileFrameIndex() / sampleCount);
                canvas.drawLine(0, topMargin + waveHeight + bottomMargin - 16, playbackX, topMargin + waveHeight + bottomMargin - 16, gridPaint);
                canvas.drawLine(playbackX + 1, topMargin + waveHeight + bottomMargin - 16, viewWidth, topMargin + waveHeight + bottomMargin - 16, selectedPaint);
                canvas.drawLine(0, topMargin + waveHeight + bottomMargin - 5, playbackX, topMargin + waveHeight + bottomMargin - 5, gridPaint);
                canvas.drawLine(playbackX + 1, topMargin + waveHeight + bottomMargin - 5, viewWidth, topMargin + waveHeight + bottomMargin - 5, selectedPaint);
            } else {
                canvas.drawLine(0, topMargin + waveHeight + bottomMargin - 16, viewWidth, topMargin + waveHeight + bottomMargin - 16, gridPaint);
                canvas.drawLine(0, topMargin + waveHeight + bottomMargin - 5, viewWidth, topMargin + waveHeight + bottomMargin - 5, gridPaint);
            }

            // The overview thumb width is the view width divided by (columns / view width + 1),
            // kept between 1 px and 90 % of the view; 10800 columns in a 1080 px view give a 98 px
            // thumb.
            int visibleMain = (int) ((float) viewWidth / (float) ((float) sampleCount / viewWidth + 1.0));
            if (visibleMain > viewWidth * 9 / 10) {
                visibleMain = viewWidth * 9 / 10;
            }
            if (visibleMain < 1) {
                visibleMain = 1;
            }
            // Selection bounds are mapped onto the overview bar by their share of maxScroll; an
            // inverted selection shades the two outer parts instead of the inner one.
            double startMain = (double) beginPosition / maxScroll * (viewWidth - 1) + 0;
            double endMain = 0 + (double) endPosition / maxScroll * (viewWidth - 1);

            if (invertSelection) {
                canvas.drawLine(0, topMargin + waveHeight + bottomMargin - 10, (float) startMain + 0, topMargin + waveHeight + bottomMargin - 10, playbackFadePaint);
                canvas.drawLine((float) endMain - 0, topMargin + waveHeight + bottomMargin - 10, viewWidth, topMargin + waveHeight + bottomMargin - 10, playbackFadePaint);
            } else {
                canvas.drawLine((float) startMain - 0, topMargin + waveHeight + bottomMargin - 10, (float) endMain + 0, topMargin + waveHeight + bottomMargin - 10, playbackFadePaint);
            }
            // The thumb travels over the bar width minus its own width, so at maxScroll its right
            // end meets the view edge.
            double fS = (double) scrollPosition / maxScroll * (viewWidth - visibleMain);
            double halfMain = visibleMain >> 1;
            double fE = fS + halfMain;
            canvas.drawLine((float) (fE - halfMain), topMargin + waveHeight + bottomMargin - 10, (float) (fE + halfMain), topMargin + waveHeight + bottomMargin - 10, playbackPaint);

            // The cursor dot uses the same mapping as the thumb, offset to the thumb's centre.
            float fE2 = (float) ((double) cursorPosition / maxScroll * (viewWidth - visibleMain) + halfMain);
            canvas.drawLine(fE2 - 3, topMargin + waveHeight + bottomMargin - 10, fE2 + 3, topMargin + waveHeight + bottomMargin - 10, indicatorPaint);

            // Eleven horizontal grid lines at tenths of the wave height, with the last pulled
            // inside the wave.
            for (int i = 0; i <= 10; i++) {
                int ly = topMargin + (int) (waveHeight / 10.0 * i);
                if (ly < topMargin) {
                    ly = topMargin;
                }
                if (ly >= topMargin + waveHeight) {
                    ly = topMargin + waveHeight - 1;
                }
                canvas.drawLine(leftOffset, ly, leftOffset + visibleWidth, ly, gridPaint);
            }

            // A vertical line marks each new whole second; above 0.02 s per column, that is below
            // 50 columns per second, only every fifth second is marked.
            boolean magnify = (secondsPerPixel > 0.02);
            int oldSec = (int) (visibleStart * secondsPerPixel);
            double timeInSec = visibleStart * secondsPerPixel;
            for (int x = leftOffset; x < leftOffset + visibleWidth; x++) {
                timeInSec += secondsPerPixel;
                int sec = (int) timeInSec;
                if (sec != oldSec) {
                    if (!magnify || (sec % 5) == 0) {
                        canvas.drawLine(x, topMargin, x, topMargin + waveHeight, gridPaint);
                    }
                    oldSec = sec;
                }
            }
            if (leftOffset > 0) {
                canvas.drawLine(leftOffset + 0.5f, topMargin, leftOffset + 0.5f, topMargin + waveHeight, gridPaint);
            }
            if (rightPadding > 0) {
                canvas.drawLine(leftOffset + visibleWidth + 0.5f, topMargin, leftOffset + visibleWidth + 0.5f, topMargin + waveHeight, gridPaint);
            }
            // Labels are spaced 1 s apart, widened to 5 s when a second is under 80 px and to 15 s
            // when five seconds are still under 80 px. At 0.02 s per column a second is 50 px and
            // five are 250 px, so labels come every 5 s.
            double vStep = 1;
            if (1 / secondsPerPixel < 80) {
                vStep = 5;
            }
            if (vStep / secondsPerPixel < 80) {
                vStep = 15;
            }
            double labelTime = visibleStart * secondsPerPixel;
            int prevTimeInSec = (int) (labelTime / vStep);
            for (int x = leftOffset; x < leftOffset + visibleWidth; x++) {
                labelTime += secondsPerPixel;
                int sec = (int) labelTime;
                int step = (int) (labelTime / vStep);
                if (step != prevTimeInSec) {
                    String timeText = RecorderUtils.formatTime(sec * 1000);
                    // Labels are centred on their column; the baseline is half of topMargin plus
                    // twelve density pixels, minus 5, which is 19 px at density 2.
                    canvas.drawText(timeText, (float) x - (float) (timeTextPaint.measureText(timeText) * 0.5), (topMargin + (int) (density * 12.0f) >> 1) - 5, timeTextPaint);
                    prevTimeInSec = step;
                }
            }
        }
        // Status bitmaps are recycled and cleared whenever the service state that would show them
        // no longer holds; each one, when present, is drawn below.
        if (serviceRef != null) {
            if (!serviceRef.get().isLiteVersion()) {
                if (topIcon != null) {
                    topIcon.recycle();
                    topIcon = null;
                }
            }
            if (serviceRef.get().isRecording() || serviceRef.get().isPreviewing() ||
                    serviceRef.get().isConverting() || serviceRef.get().isEditing() ||
                    serviceRef.get().getFileNameShort() == null || serviceRef.get().getFileNameShort().trim().isEmpty()) {
                if (secondIcon != null) {
                    secondIcon.recycle();
                    secondIcon = null;
                }
                if (thirdIcon != null) {
                    thirdIcon.recycle();
                    thirdIcon = null;
                }
            } else {
                if (serviceRef.get().getTimeStretchingTempo() == 0.0f &&
                        serviceRef.get().getTimeStretchingRate() == 0.0f &&
                        !serviceRef.get().getTimeStretchingSpeech() &&
                        serviceRef.get().getTimeStretchingPitch() == 0.0f) {
                    if (secondIcon != null) {
                        secondIcon.recycle();
                        secondIcon = null;
                    }
                }
                if (!serviceRef.get().getLoopSelection()) {
                    if (thirdIcon != null) {
                        thirdIcon.recycle();
                        thirdIcon = null;
                    }
                }
            }
            if (serviceRef.get().isRecording() || serviceRef.get().isPreviewing() ||
                    serviceRef.get().getFileNameShort() == null || serviceRef.get().getFileNameShort().trim().isEmpty()) {
                if (!serviceRef.get().getSkipSilence()) {
                    if (fourthIcon != null) {
                        fourthIcon.recycle();
                        fourthIcon = null;
                    }
                }
                if (serviceRef.get().getRecordingTimeLimit() <= 0) {
                    if (fifthIcon != null) {
                        fifthIcon.recycle();
                        fifthIcon = null;
                    }
                }
            } else {
                if (fourthIcon != null) {
                    fourthIcon.recycle();
                    fourthIcon = null;
                }
                if (fifthIcon != null) {
                    fifthIcon.recycle();
                    fifthIcon = null;
                }
            }
            // A badge is discarded once the service value it was made for changes, and the cached
            // value is refreshed whenever no badge exists.
            if (firstBadge != null && cachedFirstValue != serviceRef.get().getEncoding()) {
                firstBadge.recycle();
                firstBadge = null;
            }
            if (firstBadge == null) {
                cachedFirstValue = serviceRef.get().getEncoding();
            }
            if (secondBadge != null && cachedSecondValue != serviceRef.get().getResampledFrequency()) {
                secondBadge.recycle();
                secondBadge = null;
            }
            if (secondBadge == null) {
                cachedSecondValue = serviceRef.get().getResampledFrequency();
            }
            if (thirdBadge != null && cachedThirdValue != serviceRef.get().getChannelConfiguration()) {
                thirdBadge.recycle();
                thirdBadge = null;
            }
            if (thirdBadge == null) {
                cachedThirdValue = serviceRef.get().getChannelConfiguration();
            }
            // Badges sit in a row from x 20, raised above the end marker by one and a half badge
            // heights, or 96 px when the middle badge is absent.
            int bottomY = (int) endMarker.getPosY();
            if (secondBadge != null) {
                bottomY -= 1.5 * secondBadge.getHeight();
            } else {
                bottomY -= 96;
            }
            if (firstBadge != null) {
                canvas.drawBitmap(firstBadge, 20 + 0, bottomY + 0, null);
            }
            int x = 0;
            if (firstBadge != null) {
                x += firstBadge.getWidth();
            }
            if (thirdBadge != null) {
                canvas.drawBitmap(thirdBadge, 20 + x, bottomY + 0, null);
            }
            if (thirdBadge != null) {
                x += thirdBadge.getWidth();
            }
            if (secondBadge != null) {
                canvas.drawBitmap(secondBadge, 20 + x, bottomY + 0, null);
            }
            if (secondBadge != null) {
                x += secondBadge.getWidth();
            }
            // Icons are stacked downward in a column 10 px from the right edge, offset by the
            // first present icon's size, or by 48 and 24 px when none exists.
            x = viewWidth - 10;
            int y = (int) beginMarker.getPosY();
            if (topIcon != null) {
                x -= topIcon.getWidth();
                y += 0.5 * topIcon.getHeight();
            } else if (secondIcon != null) {
                x -= secondIcon.getWidth();
                y += 0.5 * secondIcon.getHeight();
            } else if (thirdIcon != null) {
                x -= thirdIcon.getWidth();
                y += 0.5 * thirdIcon.getHeight();
            } else if (fourthIcon != null) {
                x -= fourthIcon.getWidth();
                y += 0.5 * fourthIcon.getHeight();
            } else if (fifthIcon != null) {
                x -= fifthIcon.getWidth();
                y += 0.5 * fifthIcon.getHeight();
            } else {
                x -= 48;
                y += 24;
            }
            if (topIcon != null) {
                canvas.drawBitmap(topIcon, x + 0, y + 0, null);
            }
            if (topIcon != null) {
                y += topIcon.getHeight();
            }
            if (secondIcon != null) {
                canvas.drawBitmap(secondIcon, x + 0, y + 0, null);
            }
            if (secondIcon != null) {
                y += secondIcon.getHeight();
            }
            if (thirdIcon != null) {
                canvas.drawBitmap(thirdIcon, x + 0, y + 0, null);
            }
            if (thirdIcon != null) {
                y += thirdIcon.getHeight();
            }
            if (fourthIcon != null) {
                canvas.drawBitmap(fourthIcon, x + 0, y + 0, null);
            }
            if (fourthIcon != null) {
                y += fourthIcon.getHeight();
            }
            if (fifthIcon != null) {
                canvas.drawBitmap(fifthIcon, x + 0, y + 0, null);
            }
            if (fifthIcon != null) {
                y += fifthIcon.getHeight();
            }
        }
        // Lyric markers receive the wave's bounds, so they are drawn over the wave and before the
        // selection markers.
        for (Sentence recording : lyricViews.keySet()) {
            lyricViews.get(recording).draw(canvas, topMargin, topMargin + waveHeight, leftOffset, leftOffset + visibleWidth);
        }
        beginMarker.draw(canvas);
        endMarker.draw(canvas);
    }

    /**
     * True when the point is inside the wave rectangle, edges included, and a file is loaded and
     * not being converted or edited. A failing service call counts as outside.
     */
    private boolean isPointInWave(int x, int y) {
        try {
            if (serviceRef == null || serviceRef.get().getFileNameShort() == null || serviceRef.get().getFileNameShort().trim().isEmpty() || serviceRef.get().isConverting()) {
                return false;
            }
            if (serviceRef.get().isEditing()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        if (x < leftOffset || x > leftOffset + visibleWidth || y < topMargin || y > topMargin + waveHeight) {
            return false;
        }
        return true;
    }

    /**
     * Converts milliseconds to columns: ms × sampleRate ÷ (sampleBucket × 1000 ÷ channels + 0.5).
     * At 44100 Hz sampleBucket is 442 per channel, so 10000 ms gives 997 columns in mono and in
     * stereo alike.
     */
    private int timeToX(long posTime) {
        return (int) (posTime * 1.0 * sampleRate / (sampleBucket * 1000.0 / channelCount + 0.5));
    }

    /**
     * A height fraction of 0 maps to timeOrigin and 1 to timeOrigin plus waveSpan.
     */
    private long fractionToY(double pos) {
        return timeOrigin + (long) (waveSpan * pos);
    }

    /**
     * Column to milliseconds; at 0.01 s per column, column 2460 is 24600 ms.
     */
    private int sampleToMs(int sample) {
        return (int) (sample * secondsPerPixel * 1000);
    }

    /**
     * Inverse of fractionToY; points above or below the lyric band give values outside 0..1, which
     * callers clamp.
     */
    private double yToFraction(long y) {
        return 1.0 * (y - timeOrigin) / waveSpan;
    }

    /**
     * Columns to seconds: columns × bucket ÷ channels ÷ sample rate, so one column at 44100 Hz is
     * 442 / 44100, about 0.01 s.
     */
    private double samplesToSeconds(int samples) {
        return 1.0 * samples * sampleBucket / channelCount / sampleRate;
    }

    /**
     * Sets fixed margins of 25 px above and 45 px below the wave. A size change also rebuilds
     * buffers when a file is ready and forces a block reload; marker and lyric positions are then
     * recomputed on every call.
     */
    private synchronized void layoutWave(int w, int h) {
        topMargin = 25;
        bottomMargin = 45;
        boolean change = viewWidth != w || waveHeight != h;
        if (change) {
            viewWidth = w;
            // With a height of 500 px the wave is 430 px tall.
            waveHeight = h - 25 - 45;
            if (serviceRef != null && serviceRef.get().getFileNameShort() != null && !serviceRef.get().getFileNameShort().trim().isEmpty() && !serviceRef.get().isConverting() && !serviceRef.get().isEditing() && viewWidth != 0) {
                allocateBuffers();
            }
            blockIndex = -1;
            // The lyric band is inset by half the pin icon height at top and bottom, so pins stay
            // inside the wave; with a 96 px icon timeOrigin is 73 and waveSpan is 430 − 73 − 48 =
            // 309.
            int marginY = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_on_white_36dp).getHeight() >> 1;
            timeOrigin = topMargin + marginY;
            waveSpan = waveHeight - timeOrigin - marginY;
        }
        beginMarker.setPosY(topMargin + (beginMarker.getBitmap().getHeight() >> 2) + 6);
        endMarker.setPosY(topMargin + waveHeight - (beginMarker.getBitmap().getHeight() >> 2) + 2);
        // Pixel positions depend on the new height and scale, so every lyric marker is placed
        // again.
        for (Sentence recording : lyricViews.keySet()) {
            lyricViews.get(recording).setTime(recording.getFromTime());
            lyricViews.get(recording).setX(timeToX(recording.getFromTime()));
            lyricViews.get(recording).setY(fractionToY(recording.getPercentY()));
        }
    }

    /**
     * Repaints columns start to end of both ring bitmaps: it clears the span, draws one vertical
     * bar per column from samples, then applies the fading masks. The span is mapped into the ring
     * with scrollOffset, and may wrap past the bitmap's right edge.
     */
    private synchronized void redrawRange(int start, int end) {
        int blockStart = blockSize * blockIndex - blockIndex * viewWidth;
        int baseLevel = waveHeight >> 1;
        float bitmapStart = (scrollOffset + (start - visibleStart)) % waveBitmap.getWidth();
        float bitmapEnd = (scrollOffset + (end - visibleStart)) % waveBitmap.getWidth();
        // Equal ring ends for a non-empty span mean the span covers the whole ring, so the full
        // width is cleared and masked.
        if (bitmapStart == bitmapEnd && start != end) {
            bitmapStart = 0;
            bitmapEnd = waveBitmap.getWidth();
        }
        if (bitmapStart <= bitmapEnd) {
            waveCanvas.drawRect(bitmapStart, 0,
                bitmapEnd, waveBitmap.getHeight(), clearPaint);
            mirrorCanvas.drawRect(bitmapStart, 0,
                bitmapEnd, waveBitmap.getHeight(), clearPaint);
        } else {
            waveCanvas.drawRect(bitmapStart, 0,
                waveBitmap.getWidth() - 1, waveBitmap.getHeight(), clearPaint);
            waveCanvas.drawRect(0, 0,
                bitmapEnd, waveBitmap.getHeight(), clearPaint);
            mirrorCanvas.drawRect(bitmapStart, 0,
                waveBitmap.getWidth() - 1, waveBitmap.getHeight(), clearPaint);
            mirrorCanvas.drawRect(0, 0,
                bitmapEnd, waveBitmap.getHeight(), clearPaint);
        }
        // samples are indexed by column minus block start, which is why the columns drawn must lie
        // inside the loaded block.
        for (int i = start - visibleStart; i < end - visibleStart; i++) {
            if (samples == null) {
                continue;
            }
            float x = (scrollOffset + i) % waveBitmap.getWidth();
            // A mono bar is centred on the middle line and reaches its half-height up and down;
            // stereo puts the left channel around a quarter of the height and the right around
            // three quarters, each in its own colour.
            if (channelCount == 1) {
                waveCanvas.drawLine(x, baseLevel - samples[i - blockStart + visibleStart],
                    x, baseLevel + 1 + samples[i - blockStart + visibleStart], leftSelectPaint);
                mirrorCanvas.drawLine(x, baseLevel - samples[i - blockStart + visibleStart],
                    x, baseLevel + 1 + samples[i - blockStart + visibleStart], unselectedPaint);
            } else {
                int baseLevel1 = baseLevel >> 1;
                waveCanvas.drawLine(x, baseLevel1 - samples[(i - blockStart + visibleStart) * channelCount],
                    x, baseLevel1 + 1 + samples[(i - blockStart + visibleStart) * channelCount], leftSelectPaint);
                int baseLevel2 = baseLevel * 3 >> 1;
                waveCanvas.drawLine(x, baseLevel2 - samples[(i - blockStart + visibleStart) * channelCount + 1],
                    x, baseLevel2 + 1 + samples[(i - blockStart + visibleStart) * channelCount + 1], rightSelectPaint);
                mirrorCanvas.drawLine(x, baseLevel1 - samples[(i - blockStart + visibleStart) * channelCount],
                    x, baseLevel1 + 1 + samples[(i - blockStart + visibleStart) * channelCount], unselectedPaint);
                mirrorCanvas.drawLine(x, baseLevel2 - samples[(i - blockStart + visibleStart) * channelCount + 1],
                    x, baseLevel2 + 1 + samples[(i - blockStart + visibleStart) * channelCount + 1], unselectedPaint);
            }
        }
        // The masks run after the bars so they scale only the freshly drawn pixels of this span.
        for (int i = 0; i < channelCount * 2; i++) {
            int startY = waveBitmap.getHeight() / (channelCount * 2) * i;
            int endY = startY + waveBitmap.getHeight() / (channelCount * 2) - 1;
            if (bitmapStart <= bitmapEnd) {
                waveCanvas.drawRect(bitmapStart, startY, bitmapEnd, endY, rowPaints[i]);
                mirrorCanvas.drawRect(bitmapStart, startY, bitmapEnd, endY, rowPaints[i]);
            } else {
                waveCanvas.drawRect(bitmapStart, startY, waveBitmap.getWidth() - 1, endY, rowPaints[i]);
                waveCanvas.drawRect(0, startY, bitmapEnd, endY, rowPaints[i]);
                mirrorCanvas.drawRect(bitmapStart, startY, waveBitmap.getWidth() - 1, endY, rowPaints[i]);
                mirrorCanvas.drawRect(0, startY, bitmapEnd, endY, rowPaints[i]);
            }
        }
    }

    /**
     * Screen x to milliseconds: left of the wave counts as its first column, right of it as
     * viewWidth columns past visibleStart, otherwise the offset from leftOffset. At 0.01 s per
     * column, visibleStart 2460 and x 100 px into the wave give 25600 ms.
     */
    private long xToMs(int x) {
        if (x < leftOffset) {
            x = 0;
        } else if (x > leftOffset + visibleWidth) {
            x = viewWidth;
        } else {
            x -= leftOffset;
        }
        return (long) (visibleStart * secondsPerPixel * 1000.0) + (long) (x * secondsPerPixel * 1000.0);
    }

    /**
     * Builds the paints from theme attributes, reusing one TypedValue for each lookup.
     */
    private void initPaints() {
        TypedValue attr = new TypedValue();

        clearPaint = new Paint();
        // CLEAR erases pixels to transparent, which redrawRange uses before drawing new bars into
        // the ring bitmaps.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR) );
        clearPaint.setAntiAlias(false);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAlpha(255);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveGridLine, attr, true);
        gridPaint.setColor(attr.data);
        gridPaint.setAlpha(150);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(false);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveSelected, attr, true);
        selectedPaint.setColor(attr.data);
        selectedPaint.setStrokeWidth(2);

        rightSelectPaint = new Paint();
        rightSelectPaint.setAntiAlias(false);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveSelectedRight, attr, true);
        rightSelectPaint.setColor(attr.data);
        rightSelectPaint.setAlpha(255);
        leftSelectPaint = new Paint();
        leftSelectPaint.setAntiAlias(false);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveSelectedLeft, attr, true);
        leftSelectPaint.setColor(attr.data);
        leftSelectPaint.setAlpha(255);
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveUnselected, attr, true);
        unselectedPaint.setColor(attr.data);
        unselectedPaint.setAlpha(255);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(false);
        borderPaint.setStrokeWidth(5);
        // Dashes of 3 px drawn and 2 px skipped for the selection borders.
        borderPaint.setPathEffect(new DashPathEffect(new float[] {3, 2}, 0));
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveSelectionBorder, attr, true);
        borderPaint.setColor(attr.data);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(false);
        indicatorPaint.setStrokeWidth(6);
        getContext().getTheme().resolveAttribute(R.attr.ColorWavePlaybackIndicator, attr, true);
        indicatorPaint.setColor(attr.data);
        indicatorPaint.setAlpha(255);

        // The playback colour is used at three strengths: full for the cursor dot, 128 for the
        // overview thumb and 64 for the selection on the overview bar.
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(false);
        playbackPaint.setStrokeWidth(6);
        getContext().getTheme().resolveAttribute(R.attr.ColorWavePlaybackIndicator, attr, true);
        playbackPaint.setColor(attr.data);
        playbackPaint.setAlpha(128);
        playbackFadePaint = new Paint();
        playbackFadePaint.setAntiAlias(false);
        playbackFadePaint.setStrokeWidth(6);
        getContext().getTheme().resolveAttribute(R.attr.ColorWavePlaybackIndicator, attr, true);
        playbackFadePaint.setColor(attr.data);
        playbackFadePaint.setAlpha(64);


        timeTextPaint = new Paint();
        timeTextPaint.setTextSize(12);
        timeTextPaint.setAntiAlias(true);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveTimeCode, attr, true);
        timeTextPaint.setColor(attr.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveTimeCodeShadow, attr, true);
        timeTextPaint.setShadowLayer(2f, 1f, 1f, attr.data);

        largeTextPaint = new Paint();
        largeTextPaint.setTextSize(24);
        largeTextPaint.setAntiAlias(true);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveTimeCode, attr, true);
        largeTextPaint.setColor(attr.data);
        getContext().getTheme().resolveAttribute(R.attr.ColorWaveTimeCodeShadow, attr, true);
        largeTextPaint.setShadowLayer(2f, 1f, 1f, attr.data);

        getContext().getTheme().resolveAttribute(R.attr.ColorWaveSprite, attr, true);
        spriteColor = attr.data;
        // DST_IN keeps the existing pixels, scaled by the mask's alpha; the row paints from
        // allocateBuffers depend on it, so it must exist before any buffer allocation.
        maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void setBeginSelectionPositionMs(long ms) {
        // -1 passes through unchanged as the no-selection value instead of being converted to a
        // column.
        beginPosition = ms == -1 ? -1 : timeToX(ms);
    }

    private void setEndSelectionPositionMs(long ms) {
        endPosition = ms == -1 ? -1 : timeToX(ms);
    }
    
    private void setInvertSelection(boolean inverted) {
        invertSelection = inverted;
    }

    /**
     * Lets onTouchEvent pass ACTION_UP on even when the gesture detector consumed it, so an edited
     * marker always gets released.
     */
    private boolean hasMarkerInEditMode() {
        for (TrackMarker marker : lyricViews.values()) {
            if (marker != null && marker.getShowGuides()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Jumps to the playback position, the selection begin or the selection end, chosen by the
     * first true flag. Setting targetScroll as well stops the easing from pulling the view back;
     * with no flag set, only the target moves and the view eases to the playback position.
     */
    public void scrollToSource(boolean playback, boolean seekPosition, boolean endPosition) {
        if (serviceRef != null && serviceRef.get() != null) {
            int index = timeToX(serviceRef.get().getPosition());
            if (playback) {
                scrollPosition = index;
            } else if (seekPosition) {
                index = timeToX(serviceRef.get().getBeginSelectionPositionMs());
                scrollPosition = index;
            } else if (endPosition) {
                index = timeToX(serviceRef.get().getEndSelectionPositionMs());
                scrollPosition = index;
            }
            targetScroll = index;
        }
    }

    /**
     * Reloads a lyric from the service and re-inserts its marker under the returned sentence, with
     * label, colours, enabled state and position taken from the new values.
     */
    public synchronized void updateLyric(Sentence recording) {
        Sentence newRecording = serviceRef.get().lyricGet(recording);
        if (lyricViews.containsKey(recording)) {
            TrackMarker marker = lyricViews.get(recording);
            lyricViews.remove(recording);
            marker.setLabel(newRecording.getContent());
            final TypedArray colors;
            if (newRecording.isMovable()) {
                colors =
                    getContext().obtainStyledAttributes(new int[] {R.attr.ColorWaveMovableLyricsText, R.attr.ColorWaveMovableLyricsBackground});
            } else {
                colors =
                    getContext().obtainStyledAttributes(new int[] {R.attr.ColorWaveLyricsText, R.attr.ColorWaveLyricsBackground});
            }
            marker.setColors(colors.getColor(0, 0xFFFFFFFF), colors.getColor(1, 0xFFFF0000));
            colors.recycle();
            marker.setEnabled(newRecording.isMovable());
            marker.setTime(newRecording.getFromTime());
            marker.setX(timeToX(newRecording.getFromTime()));
            marker.setY(fractionToY(newRecording.getPercentY()));
            lyricViews.put(newRecording, marker);
        }
    }

    /**
     * Releases bitmap memory and clears markers once the view leaves its window; set() and
     * allocateBuffers rebuild what drawing needs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        samples = null;
        if (waveBitmap != null) {
            waveBitmap.recycle();
            waveBitmap = null;
        }
        waveCanvas = null;
        if (mirrorBitmap != null) {
            mirrorBitmap.recycle();
            mirrorBitmap = null;
        }
        mirrorCanvas = null;
        tempSamples = null;
        if (topIcon != null) {
            topIcon.recycle();
            topIcon = null;
        }
        if (secondIcon != null) {
            secondIcon.recycle();
            secondIcon = null;
        }
        if (thirdIcon != null) {
            thirdIcon.recycle();
            thirdIcon = null;
        }
        if (fourthIcon != null) {
            fourthIcon.recycle();
            fourthIcon = null;
        }
        if (fifthIcon != null) {
            fifthIcon.recycle();
            fifthIcon = null;
        }
        if (firstBadge != null) {
            firstBadge.recycle();
            firstBadge = null;
        }
        if (secondBadge != null) {
            secondBadge.recycle();
            secondBadge = null;
        }
        if (thirdBadge != null) {
            thirdBadge.recycle();
            thirdBadge = null;
        }
        lyricViews.clear();
    }

    /**
     * Calling invalidate at the end requests the next frame, so flings, easing and cursor
     * following keep running; an exception is printed and the frame skipped instead of ending the
     * app.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            updateViewport();
            drawWave(canvas);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout errors are printed instead of thrown, as layoutWave makes service calls.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            layoutWave(w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gesture detector sees each event first. Otherwise the begin marker has priority, then
     * the end marker, then lyric markers in edit mode, and finally plain scrolling and tapping.
     * Every path returns true, so the view keeps the whole gesture.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)
            && !(event.getAction() == MotionEvent.ACTION_UP && hasMarkerInEditMode())) {
            return true;
        }

        // A drag that has started stays with its marker even when the finger leaves the marker's
        // hit area.
        if (!draggingBegin && !beginMarker.isHit(event.getX(), event.getY())) {
            if (!draggingEnd && !endMarker.isHit(event.getX(), event.getY())) {
                boolean lyricHit = false;
                for (Sentence recording : lyricViews.keySet()) {
                    TrackMarker marker = lyricViews.get(recording);
                    // A marker in edit mode takes every event until release, and the return below
                    // skips scrolling for that gesture.
                    if (marker != null && marker.getShowGuides()) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE: {
                            long time = xToMs((int) event.getX());
                            if (time < 0) {
                                time = 0;
                            }
                            if (serviceRef.get().isRecording()) {
                                if (time > serviceRef.get().getPosition()) {
                                    time = (int) serviceRef.get().getPosition();
                                }
                            } else if (time > serviceRef.get().getTotalPlayingTime()) {
                                time = (int) serviceRef.get().getTotalPlayingTime();
                            }
                            // An enabled marker moves in time and pulls the view a twentieth of
                            // the way towards it per move; a disabled one keeps its time and moves
                            // only vertically.
                            if (marker.getEnabled()) {
                                targetScroll = scrollPosition - (scrollPosition - timeToX(time)) / 20;
                                scrollPosition = targetScroll;
                            } else {
                                time = (int) recording.getFromTime();
                            }
                            double normalizedY = yToFraction((long) event.getY());
                            if (normalizedY < 0) {
                                normalizedY = 0;
                            } else if (normalizedY > 1) {
                                // Dragging below the band sets the marker's drag flag between 1
                                // and 1.15; releasing there deletes the lyric on the next frame,
                                // as updateViewport checks that flag.
                                if (normalizedY > 1.15) {
                                    marker.setDragging(true);
                                    normalizedY = 1.15;
                                } else {
                                    marker.setDragging(false);
                                    normalizedY = 1;
                                }
                            } else {
                                marker.setDragging(false);
                            }
                            // The key's time and height change, so it is removed first and put
                            // back afterwards to keep the comparator order valid.
                            lyricViews.remove(recording);
                            recording.setFromTime(time);
                            recording.setPercentY(normalizedY);
                            marker.setTime(time);
                            marker.setX(timeToX(time));
                            marker.setY(fractionToY(normalizedY));
                            lyricViews.put(recording, marker);
                            serviceRef.get().lyricsMove(recording, time, normalizedY);
                            break;
                        }
                        // Release leaves edit mode; the drag flag is kept, which is what lets
                        // updateViewport delete a marker released below the band.
                        case MotionEvent.ACTION_UP:
                            lyricViews.remove(recording);
                            marker.setHighlighted(false);
                            marker.setShowGuides(false);
                            lyricViews.put(recording, marker);
                            if (listener != null) {
                                listener.onLyricReleased(recording);
                            }
                            break;
                        }
                        return true;
                    }
                    if (marker != null && marker.containsPoint(event.getX(), event.getY())) {
                        lyricHit = true;
                    }
                }
                switch (event.getAction()) {
                // The parent may take over the gesture only when the touch starts outside the wave
                // and every lyric marker.
                case MotionEvent.ACTION_DOWN:
                    beginMarker.setActive(false);
                    endMarker.setActive(false);
                    if (listener != null) {
                        listener.onScrollStateChanged(false);
                    }
                    if (isPointInWave((int) event.getX(), (int) event.getY()) || lyricHit) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    scrolling = true;
                    touchDownX = event.getX();
                    scrollStart = scrollPosition;
                    scrollFlingX = 0;
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Scroll follows the finger inversely: starting at 3000 with the finger going
                    // from x 500 to 400, the view moves to 3100, clamped to 0..maxScroll.
                    int newScrollPos = (int) (scrollStart + (touchDownX - event.getX()));
                    if (newScrollPos < 0) {
                        scrollPosition = 0;
                    } else if (newScrollPos > maxScroll) {
                        scrollPosition = maxScroll;
                    } else {
                        scrollPosition = newScrollPos;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    scrolling = false;
                    targetScroll = scrollPosition;
                    break;
                case MotionEvent.ACTION_UP: {
                    scrolling = false;
                    targetScroll = scrollPosition;
                    // A touch shorter than 300 ms counts as a tap. The time comes from the
                    // touch-down x, and only times before getTotalPlayingTime seek.
                    long diff = System.currentTimeMillis() - touchDownTime;
                    // a short tap inside the wave seeks to the tapped position
                    if (!lyricHit && diff < 300L && isPointInWave((int) event.getX(), (int) event.getY())) {
                        if (serviceRef.get().isPlaying()) {
                            long time = xToMs((int) touchDownX);
                            if (time >= 0 && time < serviceRef.get().getTotalPlayingTime()) {
                                serviceRef.get().setPlayingPosition(time);
                                if (listener != null) {
                                    listener.onSeekRequested();
                                }
                            }
                        } else {
                            // When not playing, a tap seeks only if the service is idle, not
                            // recording, previewing, converting or editing.
                            if (!serviceRef.get().isPlaying() && !serviceRef.get().isRecording() && !serviceRef.get().isPreviewing() && !serviceRef.get().isConverting() && !serviceRef.get().isEditing()) {
                                long time = xToMs((int) touchDownX);
                                if (time >= 0 && time < serviceRef.get().getTotalPlayingTime()) {
                                    serviceRef.get().setPlayingPosition(time);
                                    if (listener != null) {
                                        listener.onSeekRequested();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                }
                return true;
            } else {
                switch (event.getAction()) {
                // Grabbing the end marker stops any end fling and starts a drag that
                // updateViewport leaves alone while draggingEnd is set.
                case MotionEvent.ACTION_DOWN:
                    beginMarker.setActive(true);
                    endMarker.setActive(true);
                    if (listener != null) {
                        listener.onScrollStateChanged(true);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    endFlingX = 0;
                    draggingEnd = true;
                    endDragMoved = false;
                    scrollStart = scrollPosition;
                    touchDownX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    // The time stays between 0, the file length and the begin marker. Once it
                    // moves over a second from the touch-down time, the view follows: with
                    // scrollPosition 3000 and the marker at column 3400 the view moves to 3020.
                    long time = xToMs((int) event.getX());
                    if (time < 0) {
                        time = 0;
                    }
                    if (time > serviceRef.get().getTotalPlayingTime()) {
                        time = (int) serviceRef.get().getTotalPlayingTime();
                    }
                    if (time < beginMarker.getValue()) {
                        time = (int) beginMarker.getValue();
                    }
                    if (!endDragMoved && ((time - xToMs((int) touchDownX) < -1000L) || (time - xToMs((int) touchDownX) > 1000L))) {
                        endDragMoved = true;
                    }
                    if (endDragMoved) {
                        targetScroll = scrollPosition - (scrollPosition - timeToX(time)) / 20;
                        scrollPosition = targetScroll;
                    }
                    setEndSelectionPositionMs(time);
                    endMarker.setPosition(endPosition, time);
                    break;
                }
                // The service learns the new end only on release, and the listener is told the
                // selection changed.
                case MotionEvent.ACTION_UP:
                    draggingEnd = false;
                    endDragMoved = false;
                    serviceRef.get().setEndSelectionPositionMs(endMarker.getValue());
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                    break;
                }
            }
        } else {
            // Mirrors the end marker drag, with the time capped by the end marker instead of
            // floored by the begin marker.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginMarker.setActive(true);
                endMarker.setActive(true);
                if (listener != null) {
                    listener.onScrollStateChanged(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                beginFlingX = 0;
                draggingBegin = true;
                endDragMoved = false;
                scrollStart = scrollPosition;
                touchDownX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                long time = xToMs((int) event.getX());
                if (time < 0) {
                    time = 0;
                }
                if (time > serviceRef.get().getTotalPlayingTime()) {
                    time = (int) serviceRef.get().getTotalPlayingTime();
                }
                if (time > endMarker.getValue()) {
                    time = (int) endMarker.getValue();
                }
                if (!endDragMoved && ((time - xToMs((int) touchDownX) < -1000L) || (time - xToMs((int) touchDownX) > 1000L))) {
                    endDragMoved = true;
                }
                if (endDragMoved) {
                    targetScroll = scrollPosition - (scrollPosition - timeToX(time)) / 20;
                    scrollPosition = targetScroll;
                }
                setBeginSelectionPositionMs(time);
                beginMarker.setPosition(beginPosition, time);
                break;
            }

            case MotionEvent.ACTION_UP:
                draggingBegin = false;
                endDragMoved = false;
                // The begin bound is committed to the service on release, as with the end marker.
                serviceRef.get().setBeginSelectionPositionMs(beginMarker.getValue());
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Resets all scroll, drag, fling and block state for a new file and then takes the audio
     * format from the service. The path argument is not read here; data always comes through the
     * service.
     */
    public synchronized void set(String path) {
        dataLoaded = false;
        loadedStart = 0;
        loadedEnd = 0;
        scrollPosition = 0;
        blockIndex = -1;
        samples = null;
        blockSize = 0;
        sampleCount = 0;
        leftOffset = 0;
        visibleWidth = 0;
        waveBitmap = null;
        waveCanvas = null;
        mirrorBitmap = null;
        mirrorCanvas = null;
        scrollOffset = 0;
        beginMarker.setVisible(false);
        endMarker.setVisible(false);
        beginMarker.setActive(false);
        endMarker.setActive(false);
        if (listener != null) {
            listener.onScrollStateChanged(false);
        }
        lyricViews.clear();
        scrolling = false;
        draggingBegin = false;
        draggingEnd = false;
        targetScroll = 0;
        maxScroll = 0;
        scrollFlingX = 0;
        beginFlingX = 0;
        endFlingX = 0;
        touchDownTime = 0;
        touchDownX = 0;
        scrollStart = 0;

        if (serviceRef != null && serviceRef.get() != null) {
            sampleRate = serviceRef.get().getFrequency();
            // A channel configuration of 1 means mono; any other value is treated as two channels.
            channelCount = serviceRef.get().getChannelConfiguration() == 1 ? 1 : 2;
            // A column covers a hundredth of a second of frames, rounded up to an even count:
            // 44100 Hz gives 441, raised to 442, and 884 in stereo.
            sampleBucket = sampleRate / 100;
            if (sampleBucket % 2 != 0) {
                sampleBucket++;
            }
            sampleBucket *= channelCount;
            maxScroll = serviceRef.get().getCheapSoundFileNumFrames();

            secondsPerPixel = samplesToSeconds(1);
            // The view starts centred on the service's current position, with no easing needed to
            // get there.
            int index = timeToX(serviceRef.get().getPosition());
            scrollPosition = index;
            targetScroll = index;
            cursorPosition = index;
            // Before the first layout the width is 0, so layoutWave allocates the buffers once the
            // size is known.
            if (viewWidth != 0) {
                allocateBuffers();
            }
        } else {
            maxScroll = 0;
            channelCount = 1;
        }
    }

    public void setListener(WaveListener listener) {
        this.listener = listener;
    }

    /**
     * The density sizes lyric markers and offsets the time labels.
     */
    public void setParams(float density) {
        this.density = density;
    }

    /**
     * A weak reference, so the view does not keep the service alive.
     */
    public void setService(AudioServiceConnector service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * Callbacks from the touch code and updateViewport; every call is skipped while no listener is
     * set.
     */
    interface WaveListener {

        void onLyricAdded(Sentence recording);
        void onSeekRequested();
        void onLyricDoubleTapped(Sentence recording);
        void onLyricLongPressed(Sentence recording);
        void onScrollStateChanged(boolean state);
        void onSelectionChanged();
        void onLyricReleased(Sentence recording);
        void onLyricRemoved(Sentence recording);
    }
}
