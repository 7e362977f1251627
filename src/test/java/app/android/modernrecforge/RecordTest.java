package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record button records the microphone into the recordings folder in the chosen format; stop keeps the file and selects it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void recordsWav() throws Exception {
        record(1, ".wav");
    }

    @Test
    public void recordsMp3() throws Exception {
        record(2, ".mp3");
    }

    /** The transport's action button pauses and resumes: the paused time is left out of the file. */
    @Test
    public void pauseLeavesThePausedTimeOut() throws Exception {
        AppHost.Sine mic = new AppHost.Sine(4);
        ActivityMain activity = startRecording(mic);
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();
        long started = System.currentTimeMillis();
        activity.findViewById(R.id.btnAction).performClick();
        Thread.sleep(3000);
        activity.findViewById(R.id.btnAction).performClick();
        int resumedAt = mic.reads;
        assertTrue(AppHost.poll(() -> mic.reads >= resumedAt + 3));
        long wall = System.currentTimeMillis() - started;
        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.connector.getTotalPlayingTime() > 0));
        // The microphone gives audio four times faster than the clock.
        assertTrue(app.connector.getTotalPlayingTime() + " ms of " + wall, app.connector.getTotalPlayingTime() < 4 * (wall - 1500));
    }

    /** The split menu item closes the recording and goes on in a new file. */
    @Test
    public void splitGoesOnInANewFile() throws Exception {
        AppHost.Sine mic = new AppHost.Sine(4);
        ActivityMain activity = startRecording(mic);
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();
        File folder = new File(app.getInputPath());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.itemRecordSplit));
        Thread.sleep(1100);  // file names carry the second
        assertTrue(AppHost.poll(() -> folder.list((d, n) -> n.endsWith(".wav")).length == 2 && app.connector.isRecording()));
        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.connector.getTotalPlayingTime() > 0));
        for (File file : folder.listFiles((d, n) -> n.endsWith(".wav"))) {
            assertTrue(file + " " + file.length(), file.length() > 1000);
        }
    }

    /** Opens the main screen and records with the record button until the microphone has given three reads. */
    private static ActivityMain startRecording(AppHost.Sine mic) throws Exception {
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        activity.findViewById(R.id.fab).performClick();
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && mic.reads >= 3));
        return activity;
    }

    private void record(int encoding, String extension) throws Exception {
        AppHost.Sine mic = new AppHost.Sine(1);
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_encoding", encoding).commit();
        ActivityMain activity = startRecording(mic);
        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording() && app.getOutputPath().endsWith(extension)
                && app.connector.getTotalPlayingTime() > 0));

        File file = new File(app.getOutputPath());
        assertTrue(file.getPath(), file.length() > 1000);
        assertEquals(new File(app.getInputPath()), file.getParentFile());
        // Each read holds readBytes of mono 16-bit audio at 44100 Hz; the read under way at stop is dropped.
        double readMs = mic.readBytes / 88.2;
        long ms = app.connector.getTotalPlayingTime();
        int reads = mic.reads;
        assertTrue(ms + " ms for " + reads + " reads of " + readMs + " ms",
                Math.abs(ms - reads * readMs) < 100 || Math.abs(ms - (reads - 1) * readMs) < 100);
    }
}
