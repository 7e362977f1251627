/*
 * Starts a recording by calling onStartCommand on the bound service directly, then presses the
 * buttons of its foreground notification by sending their pending intents, found by title. After
 * each press it runs the services those intents started, so the state change has happened before
 * it is checked. The notification is read again for every lookup, so each button must be present
 * in the notification shown at that moment.
 */
package app.android.modernrecforge.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import app.android.modernrecforge.AppHost;
import app.android.modernrecforge.AudioServiceConnector;
import app.android.modernrecforge.R;
import app.lyrics.cache.RecorderUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service's notification while it records, and its action buttons. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {

    /**
     * Matches the localized string exactly against the action titles of the last foreground
     * notification, and fails if none matches.
     */
    private static Notification.Action action(AudioService service, int title) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        String text = service.getString(title);
        for (Notification.Action action : notification.actions) {
            if (text.contentEquals(action.title)) return action;
        }
        throw new AssertionError("no " + text + " action");
    }

    @Test
    public void pauseActionPausesTheRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioService service = AppHost.bindService();
        String file = new File(RecorderUtils.getRecordFolder(context), "notified.wav").getPath();
        // The service's action string is set on the record intent so onStartCommand treats it as a
        // command, with flags 0 and start id 1.
        service.onStartCommand(AudioServiceConnector.buildRecordIntent(context, file)
                .setAction("dje073.android.modernrecforge.service.ACTION"), 0, 1);
        assertTrue(service.isRecording());

        action(service, R.string.pause).actionIntent.send();
        AppHost.runStartedServices(service);
        assertTrue(service.isPaused());

        action(service, R.string.record).actionIntent.send();
        AppHost.runStartedServices(service);
        assertFalse(service.isPaused());
        action(service, R.string.stop).actionIntent.send();
        AppHost.runStartedServices(service);
        // Stopping is polled because the recording ends after the call returns.
        assertTrue(AppHost.poll(() -> !service.isRecording()));
    }
}
