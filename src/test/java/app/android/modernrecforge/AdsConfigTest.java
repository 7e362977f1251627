/*
 * Starts the main activity, clicks the personalised-ads dialog, runs the main looper, and compares
 * the AdsConfig held by the view model with the expected defaults. It then builds an
 * ImpressionThrottle from those delays and moves Robolectric's clock past each delay in turn. Each
 * time it checks that requests are refused before the delay and that one is allowed after it.
 */
package app.android.modernrecforge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import ads.ImpressionThrottle;
import app.config.AdsConfig;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Once consent is given, the remote-config defaults reach AdsConfig, the banner loads and the interstitial cap keeps its delays. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads.") // so the cap reads Robolectric's clock
public class AdsConfigTest {

    @Test
    public void defaultsGiveTheDelaysAndTheCapWaitsForThem() {
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();
        // Clicks the positive button of each shown dialog whose button reads "Personalized ads";
        // other dialogs stay open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Personalized ads".contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText()))
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work queued on the main looper, so the consent result reaches the view model
        // before it is read.
        ShadowLooper.idleMainLooper();

        // The live data holds a pair whose second part is the AdsConfig.
        AdsConfig config = new ViewModelProvider(activity).get(ActivityMainViewModel.class).getAdsWithDataLiveData().getValue().getSecond();
        // Expected: personalised true after the click, app-open and interstitial ads off, 120000
        // ms for both delays, and 0.25 per step.
        assertEquals(new AdsConfig(true, false, false, 120000L, 120000L, 0.25f), config);
        ViewGroup banner = activity.findViewById(R.id.admob_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The cap as ActivityMain.applyAdConfig builds it for an enabled interstitial.
        ImpressionThrottle cap = new ImpressionThrottle(config.getInterstitialAdsMinDelayFromStart(), config.getInterstitialAdsMinDelayBetweenEvents(), 0.1f, config.getInterstitialAdsThresholdIncreasePerStep());
        // Before 120000 ms from the start, ten calls in a row are all refused.
        for (int i = 0; i < 10; i++) assertFalse(cap.shouldShow(null));
        // One millisecond past the start delay, a single request passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(config.getInterstitialAdsMinDelayFromStart() + 1));
        assertTrue(cap.shouldShow(null));
        // Right after that one, ten more calls are refused because the between-events delay has
        // not yet passed.
        for (int i = 0; i < 10; i++) assertFalse(cap.shouldShow(null));
        // Moving past the between-events delay lets the next request through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(config.getInterstitialAdsMinDelayBetweenEvents() + 1));
        assertTrue(cap.shouldShow(null));
    }
}
