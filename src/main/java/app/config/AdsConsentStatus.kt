/*
 * Records consent state for ads; every flag defaults to false.
 */
package app.config

data class AdsConsentStatus (
    val hasShownConsent: Boolean = false,
    val hasPersonalizedAds: Boolean = false,
    val canResetConsent: Boolean = false
)
