/*
 * Writes two 64-byte files into the recording folder, then starts the main activity from the
 * launcher intent. It then checks that both names appear among the visible texts and that the fab
 * is visible.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.lyrics.cache.RecorderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen opens from the launcher with the service bound and lists the recordings. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainStartTest {

    @Test
    public void launcherShowsRecordingsAndRecordButton() throws Exception {
        // The files are created before ActivityMain starts, so they already exist when the screen
        // is first built.
        File folder = new File(RecorderUtils.getRecordFolder(RuntimeEnvironment.getApplication()));
        for (String name : new String[] {"first.wav", "second.wav"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[64]);
            }
        }
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        List<String> texts = AppHost.visibleTexts(activity.getWindow().getDecorView());
        // Either the full name or the name without .wav passes; the joined texts serve as the
        // failure message.
        assertTrue(texts.toString(), texts.contains("first.wav") || texts.contains("first"));
        assertTrue(texts.toString(), texts.contains("second.wav") || texts.contains("second"));
        // The fab must be visible right after start.
        assertEquals(View.VISIBLE, activity.findViewById(dje073.android.modernrecforge.R.id.fab).getVisibility());
    }
}
