/*
 * Implements ConsentFormShower by passing its context to AdsConsent.showConsentForm. The context
 * must be an AppCompatActivity, or the cast throws ClassCastException.
 */
package app.ads.consent

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.ads.contract.ConsentFormShower

class AdsConsentFormHandler(private val context: Context, private val adsConsent: AdsConsent) : ConsentFormShower {

    override fun showConsentForm(privacyUrl: String, appStoreUrl: String) {
        adsConsent.showConsentForm(
            context as AppCompatActivity, privacyUrl, appStoreUrl
        )
    }

}
