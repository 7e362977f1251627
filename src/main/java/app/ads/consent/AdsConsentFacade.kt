/*
 * Exposes AdsConsent through the ConsentFacade contract, forwarding each call unchanged to the
 * matching AdsConsent property or method.
 */
package app.ads.consent

import kotlinx.coroutines.flow.Flow
import app.ads.contract.ConsentFacade

class AdsConsentFacade(private val adsConsent: AdsConsent) : ConsentFacade {

    override fun canResetConsent(): Flow<Boolean> {
        return adsConsent.canResetConsent
    }

    override fun resetConsent() {
        adsConsent.resetConsent()
    }

    override fun hasShownConsent(): Flow<Boolean> {
        return adsConsent.hasShownConsent
    }

    override fun hasPersonalizedAds(): Flow<Boolean?> {
        return adsConsent.hasPersonalizedAds
    }

}
