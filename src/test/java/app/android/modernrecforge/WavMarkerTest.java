/*
 * Writes two generated WAV files into the record folder, opens the main screen and loads a file by
 * clicking its row in the file list. It then drives the waveform view with synthetic touch events
 * and reads the lyric markers back through the connector. All touches share one static down time,
 * so moves and ups belong to the gesture started by the last down. After each event the main
 * looper runs so that posted gesture callbacks fire. Frames are drawn onto an off-screen bitmap
 * between gestures, and loading the other file and then the tone again checks that the marker and
 * the waveform levels survive a reopen.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.RecorderUtils;

import com.github.belvatec.lrcparser.parser.Sentence;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** On the waveform: a long press adds a lyric marker, a long press and drag moves it, the file keeps it and the wave (.recforge2), a double tap edits its text, a drag below the wave deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WavMarkerTest {

    @Test
    public void markerIsAddedMovedKeptEditedAndDeleted() throws Exception {
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        File tone = new File(RecorderUtils.getRecordFolder(app), "tone.wav");
        File other = new File(RecorderUtils.getRecordFolder(app), "other.wav");
        // The tone lasts three seconds, so the 0 to 3000 ms lyric queries below cover all of it.
        writeSineWav(tone, 44100 * 3);
        writeSineWav(other, 44100);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        ListView list = activity.findViewById(R.id.fragment_files);
        load(app, list, tone);

        ViewWav wav = activity.findViewById(R.id.wav);
        float y = 100;
        // A long press at x 200 adds one marker, and its from time is kept to compare after the
        // drag.
        longPress(wav, 200, y);
        touch(wav, MotionEvent.ACTION_UP, 200, y);
        List<Sentence> marks = app.connector.lyricsGet(0, 3000);
        assertEquals(1, marks.size());
        long added = marks.get(0).getFromTime();

        longPress(wav, 200, y);
        // Two moves of 30 px each to the right, with the finger still down after the long press,
        // are expected to push the marker to a later time.
        touch(wav, MotionEvent.ACTION_MOVE, 230, y);
        touch(wav, MotionEvent.ACTION_MOVE, 260, y);
        touch(wav, MotionEvent.ACTION_UP, 260, y);
        assertEquals(1, app.connector.lyricsGet(0, 3000).size());
        long moved = app.connector.lyricsGet(0, 3000).get(0).getFromTime();
        assertTrue(moved > added);

        // The first eight waveform values are saved before switching files, to compare after the
        // reopen.
        int[] wave = app.connector.getWaveform(0, 8);
        load(app, list, other);
        load(app, list, tone);
        marks = app.connector.lyricsGet(0, 3000);
        assertEquals(1, marks.size());
        assertEquals(moved, marks.get(0).getFromTime());
        // The reopened file's wave starts with the same levels, not with bytes of its header.
        assertArrayEquals(wave, app.connector.getWaveform(0, 8));

        // The reopened wave shows it where it was dropped: a double tap there edits its text.
        frame(wav);
        // Two down and up pairs with 100 ms of looper time between them come close enough to count
        // as a double tap.
        for (int tap = 0; tap < 2; tap++) {
            touch(wav, MotionEvent.ACTION_DOWN, 260, y);
            touch(wav, MotionEvent.ACTION_UP, 260, y);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.edittags), shadowOf(dialog).getTitle().toString());
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText("chorus");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("chorus", app.connector.lyricsGet(0, 3000).get(0).getContent());

        // Dragged well below the wave and let go, it is deleted on the next frame.
        longPress(wav, 260, y);
        // height - 1 is the last pixel row inside the view, the lowest point a drag can reach in
        // it.
        touch(wav, MotionEvent.ACTION_MOVE, 260, wav.getHeight() - 1);
        touch(wav, MotionEvent.ACTION_UP, 260, wav.getHeight() - 1);
        frame(wav);
        assertEquals(0, app.connector.lyricsGet(0, 3000).size());
    }

    /**
     * Clicks each row whose AudioFile path equals the file's, passing no row view. It then polls
     * until the app's output path names that file and a nonzero length is known.
     */
    private static void load(ApplicationAudio app, ListView list, File file) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) list.performItemClick(null, i, i);
        }
        assertTrue(AppHost.poll(() -> file.getPath().equals(app.getOutputPath()) && app.connector.getTotalPlayingTime() > 0));
    }

    private static void longPress(ViewWav wav, float x, float y) {
        frame(wav);
        touch(wav, MotionEvent.ACTION_DOWN, x, y);
        // Advances the looper 100 ms past the long-press timeout so that the view's long-press
        // callback has fired while the finger stays down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** Draws a frame, as the screen does between touches: the view places its wave and markers there. */
    private static void frame(ViewWav wav) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        wav.draw(new Canvas(Bitmap.createBitmap(wav.getWidth(), wav.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Static and shared by every touch call, so each event of one gesture carries the time of its
     * down.
     */
    private static long downTime;

    private static void touch(ViewWav wav, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // Meta state is 0. The event is recycled after dispatch, which is safe because the looper
        // has not yet run.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        wav.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    private static void writeSineWav(File file, int samples) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // The RIFF size counts the 36 header bytes after this field plus the data: for 132300
            // samples that is 36 + 264600 = 264636.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // PCM format 1 with one channel, then 44100 samples a second, a byte rate of 44100 × 2
            // = 88200, block align 2 and 16 bits. Each field is little-endian, hence reverseBytes
            // around DataOutputStream's big-endian writes.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(44100));
            out.writeInt(Integer.reverseBytes(88200));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                // An amplitude of 16000 stays inside the signed 16-bit range, so the short cast
                // never wraps.
                out.writeShort(Short.reverseBytes((short) (16000 * Math.sin(2 * Math.PI * 440 * i / 44100.0))));
            }
        }
    }
}
