/*
 * Checks how the record button handles the microphone permission, using Robolectric's record of
 * permission requests and by calling the activity's result callbacks directly. A refused request
 * leaves the engine idle and makes the next press ask again. A grant lets the next press start
 * recording. A second test calls permissionCheck.check with a Kotlin callback and cancels the
 * request through onActivityResult, then checks the Failure text that the callback receives.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The record button asks for the microphone: refused, nothing records; granted, the next press records. */
@RunWith(RobolectricTestRunner.class)
public class RecordPermissionTest {

    @Test
    public void recordWaitsForTheMicrophonePermission() throws Exception {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        AudioServiceConnector engine = ((ApplicationAudio) activity.getApplication()).connector;
        activity.findViewById(dje073.android.modernrecforge.R.id.fab).performClick();
        // The first press records nothing yet; it only asks for RECORD_AUDIO.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        activity.findViewById(dje073.android.modernrecforge.R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(engine.isRecording());
        // A new request object shows that a press after a refusal asks for the permission again.
        assertTrue(shadowOf(activity).getLastRequestedPermission() != request);

        // Robolectric's permission checks read the grants held by the application shadow, so the
        // grant is set there as well as reported through the result callback.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.findViewById(dje073.android.modernrecforge.R.id.fab).performClick();
        assertTrue(AppHost.poll(engine::isRecording));
    }

    /** A request that comes back without a result reports the PermissionMessages text. */
    @Test
    public void cancelledRequestCarriesTheDeniedText() {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        final String[] outcome = new String[1];
        // check takes a Kotlin function, so the Java lambda has to return Unit.INSTANCE.
        activity.permissionCheck.check(result -> {
            outcome[0] = result.toString();
            return Unit.INSTANCE;
        });
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The cancellation is delivered through onActivityResult under the request code of the
        // permission request, with no data intent.
        activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Failure(java.lang.Throwable: Permission " + Manifest.permission.RECORD_AUDIO + " denied)", outcome[0]);
    }
}
