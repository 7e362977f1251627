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
        writeSineWav(file, 44100);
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
        assertTrue(AppHost.poll(() -> file.getPath().equals(app.getOutputPath()) && app.prefs.getRemainingTime() > 0));
        assertEquals(1000, app.prefs.getRemainingTime(), 30);

        activity.findViewById(R.id.btnAction).performClick();
        // One second of 16-bit audio at 44100 Hz; at its end the service stops playing by itself.
        assertTrue(played.get() + " bytes", AppHost.poll(() -> played.get() >= 88200 - 8192 && !app.prefs.isMetadataEnabled()));
    }

    private static void writeSineWav(File file, int samples) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(44100));
            out.writeInt(Integer.reverseBytes(88200));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                out.writeShort(Short.reverseBytes((short) (16000 * Math.sin(2 * Math.PI * 440 * i / 44100.0))));
            }
        }
    }
}
