package app.android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long press on the record button monitors the input: the wave view shows its levels, and stop keeps no file. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewShowsLevelsAndKeepsNoFile() throws Exception {
        AppHost.Sine mic = new AppHost.Sine(1);
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        File records = new File(app.getInputPath());
        String[] before = records.list();

        activity.findViewById(R.id.fab).performLongClick();
        assertTrue(AppHost.poll(() -> app.connector.isPreviewing() && app.connector.getCheapSoundFileNumFrames() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wav).getVisibility());
        // The wave view draws these gains; a sine at half scale is far above silence.
        assertTrue(Arrays.stream(app.connector.getWaveform(0, app.connector.getCheapSoundFileNumFrames())).max().getAsInt() > 0);

        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isPreviewing()));
        assertArrayEquals(before, records.list());
        assertArrayEquals(new String[0], app.getCacheDir().list((dir, name) -> name.startsWith("preview")));
    }
}
