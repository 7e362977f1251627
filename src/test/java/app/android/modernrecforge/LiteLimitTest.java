package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unpaid, a recording in a format other than wav pauses at the lite limit of 180 s. */
@RunWith(RobolectricTestRunner.class)
public class LiteLimitTest {

    @Test
    public void unpaidM4aRecordingPausesAtLiteLimit() throws Exception {
        new AppHost.Sine(40);
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_encoding", 7).commit();
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();

        activity.findViewById(R.id.fab).performClick();
        assertTrue(AppHost.poll(() -> app.connector.isRecording() && app.connector.isPaused()));
        // Buffers the microphone gave before the pause are still written; then the position stays.
        long ms = -1;
        for (int i = 0; i < 20 && ms != app.connector.getPosition(); i++) {
            ms = app.connector.getPosition();
            Thread.sleep(500);
        }
        assertEquals(ms, app.connector.getPosition());
        // The limit is looked at every eleventh encoded buffer, so the pause comes a little after 180 s.
        assertTrue(ms + " ms", ms > 180000 && ms < 210000);
        activity.findViewById(R.id.btnStop).performClick();
        assertTrue(AppHost.poll(() -> !app.connector.isRecording()));
    }
}
