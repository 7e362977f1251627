/*
 * Starts a preview through the application's connector while the main screen is open, then polls
 * the screen's visible texts. First it waits for the preview file name and a "Preview" status, and
 * after stopFile it waits for "Ready" to replace them. Polling is needed because the service
 * reports back through its callbacks, not within the calls.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connector drives the bound service: a preview reaches the screen through the callbacks, and stop returns to idle. */
@RunWith(RobolectricTestRunner.class)
public class ServicePreviewTest {

    @Test
    public void previewThroughConnectorShowsAndStops() throws Exception {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        ApplicationAudio app = (ApplicationAudio) RuntimeEnvironment.getApplication();

        // The cache directory is the folder the preview starts in, and the screen is then expected
        // to show a file named preview.wav.
        app.connector.startPreview(app.getCacheDir().getAbsolutePath());
        assertTrue(AppHost.poll(() -> app.connector.isPreviewing() && screen(activity).contains("preview.wav")));
        assertTrue(screen(activity).toString(), screen(activity).stream().anyMatch(t -> t.startsWith("Preview")));

        app.connector.stopFile();
        assertTrue(AppHost.poll(() -> !app.connector.isPreviewing() && screen(activity).contains("Ready")));
        assertFalse(screen(activity).contains("preview.wav"));
    }

    private static List<String> screen(ActivityMain activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
