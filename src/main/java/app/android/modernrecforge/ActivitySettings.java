package app.android.modernrecforge;

import android.os.Bundle;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import app.ads.consent.AdsConsent;
import app.ads.consent.AdsConsentFacade;
import app.lyrics.cache.RecorderUtils;

/**
 * Settings screen. It hosts GeneralSettingsFragment and always returns RESULT_OK, so ActivityMain
 * applies the changed settings when it comes back (request code 1).
 */
public class ActivitySettings extends SettingsActivityBase implements GeneralSettingsFragment.RecreateListener {

    /**
     * Read by GeneralSettingsFragment for the "reset consent" row. Nothing injects it, so it is
     * built here over the shared AdsConsent.
     */
    public ConsentManager consentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and theme are applied before super.onCreate, as in ActivityMain, so a recreate
        // after a change shows them.
        RecorderUtils.applyLanguageFromPrefs(this);
        RecorderUtils.applyThemeFromPrefs(this);
        super.onCreate(savedInstanceState);
        consentManager = new ConsentManager(new AdsConsentFacade(AdsConsent.Companion.getInstance(getApplication())));
        setResult(RESULT_OK);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GeneralSettingsFragment()).commit();
        }
    }

    @Override
    public void onRecreateRequested(boolean recreate) {
        if (recreate) {
            recreate();
        }
    }

    /**
     * The consent actions the settings screen offers: reset, and whether reset is available.
     */
    public static class ConsentManager {
        private final AdsConsentFacade consent;
        private final LiveData<Boolean> resetVisibility;

        ConsentManager(AdsConsentFacade consent) {
            this.consent = consent;
            this.resetVisibility = FlowLiveDataConversions.asLiveData(consent.canResetConsent());
        }

        public void resetConsent() {
            consent.resetConsent();
        }

        public LiveData<Boolean> getResetVisibility() {
            return resetVisibility;
        }
    }
}
