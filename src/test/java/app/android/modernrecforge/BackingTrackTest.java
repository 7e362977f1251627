/*
 * Two tests drive the backing-track feature through the main activity, with a shadow microphone
 * fed by AppHost.Sine and every AudioTrack write captured. The first picks a generated 30 s sine
 * wav from the list, checks that its PCM reaches the output unchanged, then pauses, resumes and
 * stops, checking that playback follows each step. The second points the backing track at a file
 * that was never written and checks that a plain recording is still made. The captured bytes live
 * in one stream that the playback thread writes and the test thread reads, so both lock it; steady
 * polls it until it stops growing.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import app.lyrics.cache.RecorderUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The list's backing-track action records the microphone while the checked file plays through the output. */
@RunWith(RobolectricTestRunner.class)
public class BackingTrackTest {

    /**
     * Cast to ApplicationAudio to reach its connector and getOutputPath.
     */
    private final ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
    private final File folder = new File(RecorderUtils.getRecordFolder(app));

    @Test
    public void backingTrackPlaysWhileRecordingPausesAndStopsWithIt() throws Exception {
        // The constructor registers the source, so the unused reference still feeds the
        // microphone; speed 4 makes a 4096-byte read, which is 46 ms of audio (4096*1000/88200),
        // sleep 46/4 = 11 ms.
        new AppHost.Sine(4);
        // 30 s gives 30*88200 = 2,646,000 data bytes, far more than the test lets play, so the
        // last size check can tell an early stop from the file simply running out.
        File backing = AppHost.sineWav(new File(folder, "backing.wav"), 30000);
        // What the output plays; each write takes half its real time, as a device would at twice the speed.
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Sleeping in the listener throttles the output so pause and stop land mid-file; an
        // 8820-byte write sleeps 8820*1000/88200/2 = 50 ms.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
            try {
                Thread.sleep(data.length * 1000L / 88200 / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        FileListTest.selectAndPick(activity, R.id.itemBackingtrack, 0);

        // 88200 bytes is one second of 16-bit mono 44.1 kHz audio.
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && size(played) > 88200));
        byte[] wav = Files.readAllBytes(backing.toPath());
        // The wav's first 44 bytes are its header, so the first second of sample data must match
        // the first second played, byte for byte.
        assertArrayEquals(Arrays.copyOfRange(wav, 44, 44 + 88200), Arrays.copyOf(played.toByteArray(), 88200));
        // The recording's options show the backing-track section while it plays.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.itemRecordOptions));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.backingtrack_layout).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // The first press pauses, and steady checks that the output goes quiet; the second press
        // resumes.
        activity.findViewById(R.id.btnAction).performClick();
        assertTrue(steady(played));
        activity.findViewById(R.id.btnAction).performClick();
        // Taken after the resume press, so the poll needs one more second of output beyond this
        // point.
        int resumedAt = size(played);
        assertTrue(AppHost.poll(() -> size(played) > resumedAt + 88200));

        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && !app.connector.isBackingTrackEnabled()));
        assertTrue(steady(played));
        // Fewer bytes played than the file holds means stopping the recording ended the backing
        // track early.
        assertTrue(size(played) < wav.length - 44);
        // The output path now names the new recording, which must differ from the backing file and
        // hold more than a header.
        File recording = new File(app.getOutputPath());
        assertFalse(recording.equals(backing));
        assertTrue(recording + " " + recording.length(), recording.getName().endsWith(".wav") && recording.length() > 1000);
    }

    /** A backing file that can't be read leaves a plain recording. */
    @Test
    public void missingBackingFileStillRecords() throws Exception {
        AppHost.Sine mic = new AppHost.Sine(4);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        // The path names a file this test never creates.
        activity.onArtistSet(new File(folder, "gone.wav").getPath());
        // Waits for at least three microphone reads while the backing-track flag stays down.
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && mic.reads >= 3 && !app.connector.isBackingTrackEnabled()));
        activity.findViewById(R.id.btnStop).performClick();
        // A positive total time after the stop shows that the recording ran and was closed.
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.connector.getTotalPlayingTime() > 0));
        assertTrue(new File(app.getOutputPath()).length() > 1000);
    }

    private static int size(ByteArrayOutputStream played) {
        synchronized (played) {
            return played.size();
        }
    }

    /** The output takes no more audio for half a second, within about five seconds. */
    private static boolean steady(ByteArrayOutputStream played) throws InterruptedException {
        // Ten checks, 500 ms apart: true at the first half-second in which the size did not
        // change, false if it grew at every check (about 5 s).
        for (int i = 0; i < 10; i++) {
            int before = size(played);
            Thread.sleep(500);
            if (size(played) == before) return true;
        }
        return false;
    }
}
