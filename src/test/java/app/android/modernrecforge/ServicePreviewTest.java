package app.android.modernrecforge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The connector drives the bound service: a preview reaches the screen through the callbacks, and stop returns to idle. */
@RunWith(RobolectricTestRunner.class)
public class ServicePreviewTest {

    @Test
    public void previewThroughConnectorShowsAndStops() throws Exception {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();

        app.prefs.startPreview(app.getCacheDir().getAbsolutePath());
        assertTrue(poll(() -> app.prefs.isInverted() && screen(activity).contains("preview.wav")));
        assertTrue(screen(activity).toString(), screen(activity).stream().anyMatch(t -> t.startsWith("Preview")));

        app.prefs.pausePlayback();
        assertTrue(poll(() -> !app.prefs.isInverted() && screen(activity).contains("Ready")));
        assertFalse(screen(activity).contains("preview.wav"));
    }

    private static List<String> screen(ActivityMain activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static boolean poll(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
