/*
 * One test checks the ads consent form on a first start. It finds the form among shown dialogs as
 * the AlertDialog whose neutral button reads "Ad-free version", expects exactly one while the
 * status is UNKNOWN, and checks that its message carries the privacy-policy text. Pressing the
 * negative button must store NON_PERSONALIZED, and a second start must then show no form.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** On a first start the consent status is unknown and the form opens with the privacy policy; once answered it stays shut. */
@RunWith(RobolectricTestRunner.class)
public class ConsentFormTest {

    /**
     * Shown dialogs include those already dismissed, hence isShowing; the neutral button is
     * null-checked before its text is read.
     */
    private static List<AlertDialog> consentForms() {
        List<AlertDialog> forms = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null
                    && "Ad-free version".contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).getText()))
                forms.add((AlertDialog) dialog);
        }
        return forms;
    }

    @Test
    public void formOpensWhileTheStatusIsUnknown() {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(activity).getConsentStatus());
        List<AlertDialog> forms = consentForms();
        assertEquals(1, forms.size());
        assertTrue(shadowOf(forms.get(0)).getMessage().toString().contains(activity.getString(R.string.app_contact_privacy_policy)));

        // The negative button is the answer that refuses personalized ads.
        forms.get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());

        // startMain clears the ads singletons again, yet the answered status stays in
        // ConsentInformation, so the form must stay shut.
        AppHost.startMain(AppHost.launcherIntent());
        assertEquals(0, consentForms().size());
    }
}
