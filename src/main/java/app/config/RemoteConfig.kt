/*
 * Ad toggles and interstitial timing values that MyAds builds from Firebase Remote Config.
 */
package app.config

data class RemoteConfig(
    val useAppOpenAds: Boolean,
    val useInterstitialAds: Boolean,
    val interstitialAdsMinDelayFromStart: Long,
    val interstitialAdsMinDelayBetweenEvents: Long,
    val interstitialAdsThresholdIncreasePerStep: Float
)
