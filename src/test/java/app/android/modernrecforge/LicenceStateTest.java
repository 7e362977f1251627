/*
 * Starts the service and the main screen with every purchase flag reading false, then checks the
 * licence icon, the service's lite flag and the one-time version notice. The notice is a dialog
 * fragment tagged "open"; ticking its discard box and pressing OK stores the discard_warning
 * preference. A later stop and start of the same activity must not show the notice again, and the
 * service must still report lite.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.android.modernrecforge.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The billing stand-in answers unpaid: licence icon, lite limit in the service, the version notice once. */
@RunWith(RobolectricTestRunner.class)
public class LicenceStateTest {

    @Test
    public void unpaidKeepsTheLiteLimitAndShowsTheNoticeOnce() {
        // Binds the service first so the test holds the AudioService instance whose isLiteVersion
        // is read later.
        AudioService service = AppHost.bindService();
        // setup runs create, start and resume, and the idle below lets posted work such as showing
        // the notice finish.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, AppHost.launcherIntent()).setup();
        ShadowLooper.idleMainLooper();
        ActivityMain activity = controller.get();
        ApplicationAudio app = (ApplicationAudio) activity.getApplication();

        assertFalse(app.getInAppPurchaseIsNoAds() || app.getInAppPurchaseIsNoTimeLimit() || app.getInAppPurchaseIsPremium() || app.getInAppPurchaseIsRFProOwner());
        ImageView icon = activity.findViewById(R.id.imgLicenseState);
        // Pins the drawable resource the icon shows in the unpaid state.
        assertEquals(R.drawable.ic_valid, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(service.isLiteVersion());

        UpdateDialogFragment notice = (UpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("open");
        assertNotNull(notice);
        AlertDialog dialog = (AlertDialog) notice.getDialog();
        ((CheckBox) dialog.findViewById(R.id.chkdiscard)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("discard_warning", false));

        // Cycles this same activity instance back to resumed instead of recreating it, so a notice
        // shown again on start or resume would be caught.
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("open"));
        assertTrue(service.isLiteVersion());
    }
}
