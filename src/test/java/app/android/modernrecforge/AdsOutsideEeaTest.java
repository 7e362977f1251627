package app.android.modernrecforge;

import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import app.ads.consent.AdsConsent;
import app.config.AdsConfig;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Outside the EEA the ads are personalized (a class of its own: the application keeps one AdsConsent). */
@RunWith(RobolectricTestRunner.class)
public class AdsOutsideEeaTest {

    @Test
    public void adsOutsideTheEeaArePersonalized() {
        // The application made the consent at its start; the update that a reset requests sees the new location.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        AdsConsent.Companion.getInstance(RuntimeEnvironment.getApplication()).resetConsent();
        ActivityMain activity = AppHost.startMain(AppHost.launcherIntent()).get();

        AdsConfig config = new ViewModelProvider(activity).get(ActivityMainViewModel.class).getAdsWithDataLiveData().getValue().getSecond();
        assertTrue(config.getHasPersonalizedAds());
    }
}
