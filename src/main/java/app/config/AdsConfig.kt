/*
 * Holds ad settings: a personalized-ads flag plus the interstitial timing and threshold values.
 */
package app.config

data class AdsConfig(
    val hasPersonalizedAds: Boolean,
    val useAppOpenAds: Boolean,
    val useInterstitialAds: Boolean,
    val interstitialAdsMinDelayFromStart: Long,
    val interstitialAdsMinDelayBetweenEvents: Long,
    val interstitialAdsThresholdIncreasePerStep: Float
)
