/*
 * Sends media button broadcasts or launches the shortcut activity, then runs the services they
 * started on the bound service and checks whether it records. In the headset test the hook key
 * starts a recording and the stop key ends it. In the shortcut test the intent the creator returns
 * starts a recording on its first launch and stops it on the second. Stopping is awaited because
 * it finishes after the command is handled.
 */
package app.android.modernrecforge.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import app.android.modernrecforge.AppHost;
import app.android.modernrecforge.service.AudioService;

import dje073.android.modernrecforge.ActivityShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A headset button and the launcher shortcut start a recording and stop it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlReceiverTest {

    /**
     * Only a key-down event is sent; no key-up follows.
     */
    private static void send(Context context, int keyCode) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    /**
     * Checks up to 100 times, idling the looper and sleeping 50 ms each time, which allows about
     * five seconds before the final assert.
     */
    private static void awaitStopped(AudioService service) throws InterruptedException {
        for (int i = 0; i < 100 && service.isRecording(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(service.isRecording());
    }

    @Test
    public void headsetButtonStartsRecordingAndStopKeyEndsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioService service = AppHost.bindService();
        // The media button setting is stored as 1 before the key is sent, and with it the hook key
        // is expected to start a recording.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_media_button", 1).commit();
        send(context, KeyEvent.KEYCODE_HEADSETHOOK);
        AppHost.runStartedServices(service);
        assertTrue(service.isRecording());
        send(context, KeyEvent.KEYCODE_MEDIA_STOP);
        AppHost.runStartedServices(service);
        awaitStopped(service);
    }

    @Test
    public void shortcutStartsAndStopsRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioService service = AppHost.bindService();
        // Launched with ACTION_CREATE_SHORTCUT, the activity returns a result whose
        // EXTRA_SHORTCUT_INTENT is the intent a launcher would start.
        Activity creator = Robolectric.buildActivity(ActivityShortcut.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(context, ActivityShortcut.class)).setup().get();
        Intent shortcut = shadowOf(creator).getResultIntent()
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Robolectric.buildActivity(ActivityShortcut.class, shortcut).setup();
        AppHost.runStartedServices(service);
        assertTrue(service.isRecording());
        // A second launch with the same intent while recording is expected to stop the recording.
        Robolectric.buildActivity(ActivityShortcut.class, shortcut).setup();
        AppHost.runStartedServices(service);
        awaitStopped(service);
    }
}
