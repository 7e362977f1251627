package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.lyrics.cache.AudioFile;
import app.lyrics.cache.RecorderUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/** A tap on a file in the list loads it; the action button plays it to its end through the AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void playsMadeFileToItsEnd() throws Exception {
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        File file = new File(RecorderUtils.getRecordFolder(app), "tone.wav");
        AppHost.sineWav(file, 1000);
        AtomicLong played = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();

        // The list is the root of the <fragment> tag, so it bears the tag's id.
        ListView list = activity.findViewById(R.id.fragment_files);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((AudioFile) list.getItemAtPosition(i)).getPath().equals(file.getPath())) row = i;
        }
        list.performItemClick(null, row, row);
        assertTrue(AppHost.poll(() -> file.getPath().equals(app.getOutputPath()) && app.connector.getTotalPlayingTime() > 0));
        assertEquals(1000, app.connector.getTotalPlayingTime(), 30);

        activity.findViewById(R.id.btnAction).performClick();
        // One second of 16-bit audio at 44100 Hz; at its end the service stops playing by itself.
        assertTrue(played.get() + " bytes", AppHost.poll(() -> played.get() >= 88200 - 8192 && !app.connector.isPlaying()));
    }
}
