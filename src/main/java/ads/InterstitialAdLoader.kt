/*
 * Loads one interstitial ad for an activity and shows it later. load requests an ad and stores it
 * when the SDK reports success. show attaches a callback and displays the stored ad. Once the ad
 * has shown, the callback clears it, so load must run again before the next show; dismissal or a
 * failure to show runs the caller's callback.
 */
package ads

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.AppLogger

class InterstitialAdLoader(
    private val activity: Activity,
    private val adUnitId: String,
    val isPersonalized: Boolean
) {
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad has been
     * shown.
     */
    private var interstitialAd: InterstitialAd? = null

    fun load(onLoaded: (() -> Unit)?) {
        InterstitialAd.load(
            activity,
            adUnitId,
            buildAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    AppLogger.log("#### AdInterstitial -> onAdFailedToLoad (${adError.domain}) ####")
                    interstitialAd = null
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    AppLogger.log("#### AdInterstitial -> onAdLoaded (${ad.adUnitId}) ####")
                    interstitialAd = ad
                    onLoaded?.invoke()
                }
            })
    }

    fun show(onDismissed: (() -> Unit)?): Boolean {
        // Returns false without calling onDismissed when nothing is loaded.
        val ad = interstitialAd ?: return false
        ad.fullScreenContentCallback = InterstitialCallback(onDismissed)
        ad.show(activity)
        return true
    }

    private inner class InterstitialCallback(
        private val onFinished: (() -> Unit)?
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            onFinished?.invoke()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onFinished?.invoke()
        }

        override fun onAdShowedFullScreenContent() {
            interstitialAd = null
        }
    }

    private fun buildAdRequest(): AdRequest =
        if (isPersonalized) {
            AdRequest.Builder().build()
        } else {
            // Requests non-personalized ads through the AdMob adapter extras when isPersonalized
            // is false.
            val extras = Bundle().apply { putString("npa", "1") }
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
}
