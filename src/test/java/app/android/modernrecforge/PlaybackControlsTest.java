/*
 * Opens a generated sine WAV from the file list and drives playback through the screen's widgets,
 * measuring what reaches the AudioTrack. The open helper writes the file, registers a listener
 * that adds every byte written to the track into played, starts the activity, taps the matching
 * row and waits until the connector has loaded the file. The tests then check the seek bar, a
 * looped range selection, marker jumps and a tempo change, converting time to bytes at 88200 bytes
 * per second of 16-bit mono at 44100 Hz.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.RangeSeekBar;
import app.lyrics.cache.RecorderUtils;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

/** The transport of a loaded file: seek bar then play, a looped selection from the range bar, rewind/forward to markers, and the tempo bar of the play options on a playing file. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsTest {

    private final ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
    /**
     * The total bytes handed to any AudioTrack since open registered the listener.
     */
    private final AtomicLong played = new AtomicLong();
    private ActivityMain activity;

    private void open(int ms) throws Exception {
        File file = AppHost.sineWav(new File(RecorderUtils.getRecordFolder(app), "tone.wav"), ms);
        // The listener is registered before the activity starts, so no playback escapes the count.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        activity = AppHost.startMain(AppHost.launcherIntent()).get();
        ListView list = activity.findViewById(R.id.fragment_files);
        for (int i = 0; i < list.getCount(); i++) {
            // The row is found by matching the item's path, not by position, so it does not depend
            // on the list's order.
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) list.performItemClick(null, i, i);
        }
        assertTrue(AppHost.poll(() -> file.getPath().equals(app.getOutputPath()) && app.connector.getTotalPlayingTime() > 0));
    }

    @Test
    public void seekBarThenPlayStartsThere() throws Exception {
        open(2000);
        SeekBar bar = activity.findViewById(R.id.sbFile);
        SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
        touch.onStartTrackingTouch(bar);
        // Three quarters of the bar on a 2000 ms file is 1500 ms. The start and stop tracking
        // calls around setProgress stand for a finger drag.
        bar.setProgress(bar.getMax() * 3 / 4);
        touch.onStopTrackingTouch(bar);
        assertEquals(1500, app.connector.getPosition(), 50);

        activity.findViewById(R.id.btnAction).performClick();
        assertTrue(AppHost.poll(() -> played.get() > 0 && !app.connector.isPlaying()));
        // Half a second of 16-bit mono at 44100 Hz, not the whole two seconds.
        assertEquals(44100, played.get(), 12000);
    }

    @Test
    public void rangeBarSelectionLoopsWhenLoopIsOn() throws Exception {
        open(2000);
        activity.findViewById(R.id.fabplayoptions).performClick();
        AppHost.poll(() -> ShadowDialog.getLatestDialog() != null);
        View loop = ShadowDialog.getLatestDialog().findViewById(R.id.chkLoop);
        // Turns looping on in the play options dialog before the selection is made.
        loop.performClick();
        // The wave reports a scroll, which puts the range bar in place of the file bar.
        activity.onProgress(true);
        RangeSeekBar<?> range = (RangeSeekBar<?>) ((LinearLayout) activity.findViewById(R.id.sbSelection)).getChildAt(0);
        // The range bar has no width until it has been laid out, and the drag coordinates depend
        // on that width.
        AppHost.poll(() -> range.getWidth() > 0);
        // Drags the right thumb from the bar's inner right edge to the middle, which puts the end
        // of the selection at half of 2000 ms, about 1000 ms, while the start stays at 0.
        drag(range, range.getWidth() - range.getPaddingRight(), range.getWidth() / 2f);
        assertEquals(1000, app.connector.getEndSelectionPositionMs(), 60);
        assertEquals(0, app.connector.getBeginSelectionPositionMs());

        activity.findViewById(R.id.btnAction).performClick();
        // Three seconds' worth of audio from a two-second file, never past the selection's end: it went round.
        for (int i = 1; i <= 3; i++) {
            // i seconds of audio is i × 88200 bytes, so three rounds means three times the length
            // of the 1000 ms selection.
            long bytes = i * 88200L;
            assertTrue(AppHost.poll(() -> played.get() > bytes));
            // 1200 leaves 200 ms of margin past the selection's end of 1000 ms.
            assertTrue(app.connector.isPlaying() && app.connector.getPosition() <= 1200);
        }
        app.connector.stopFile();
    }

    @Test
    public void rewindAndForwardJumpToMarkers() throws Exception {
        open(3000);
        // Markers at 800 and 2000 ms. Forward jumps to the next marker after the current position,
        // and rewind from 2000 goes back to 800, not to 0.
        app.connector.lyricsAdd(new Sentence("a", 800));
        app.connector.lyricsAdd(new Sentence("b", 2000));
        activity.findViewById(R.id.btnForward).performClick();
        assertEquals(800, app.connector.getPosition(), 30);
        activity.findViewById(R.id.btnForward).performClick();
        assertEquals(2000, app.connector.getPosition(), 30);
        assertTrue(activity.findViewById(R.id.btnRewind).isEnabled());
        activity.findViewById(R.id.btnRewind).performClick();
        assertEquals(800, app.connector.getPosition(), 30);
    }

    @Test
    public void tempoBarSpeedsPlayingLoopUp() throws Exception {
        open(1000);
        activity.findViewById(R.id.fabplayoptions).performClick();
        AppHost.poll(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.chkLoop).performClick();
        // Bytes played from each return to the start of the looping file.
        List<Long> rounds = new CopyOnWriteArrayList<>();
        AtomicLong last = new AtomicLong();
        // A wrap is seen when the position drops below its last value, and the running byte total
        // is recorded at that moment. This check runs once per written buffer, so round boundaries
        // are only as precise as one buffer.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            long position = app.connector.getPosition();
            if (position < last.getAndSet(position)) rounds.add(played.get());
        });
        activity.findViewById(R.id.btnAction).performClick();
        assertTrue(AppHost.poll(() -> rounds.size() >= 2));
        SeekBar tempo = ShadowDialog.getLatestDialog().findViewById(R.id.sbtempo);
        tempo.setProgress(191);
        // The round in progress when the tempo changes is mixed, so the check below uses the
        // rounds from changed + 1 to changed + 2, which are played fully at the new tempo.
        int changed = rounds.size();
        assertTrue(AppHost.poll(() -> rounds.size() >= changed + 3));
        app.connector.stopFile();
        // A round of one second at +100 % tempo: half the bytes of one at normal speed.
        assertEquals(88200, rounds.get(1) - rounds.get(0), 10000);
        // At normal speed one 1000 ms round is 88200 bytes; after the tempo change a round
        // measures 44100 bytes.
        assertEquals(44100, rounds.get(changed + 2) - rounds.get(changed + 1), 10000);
    }

    /**
     * Sends down, move and up at mid-height, all sharing the same down time t and spaced 50 ms
     * apart, so the view handles them as one drag.
     */
    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
