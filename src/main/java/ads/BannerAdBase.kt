package ads

import android.os.Bundle
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Base implementation for banner ads, handling ad loading, resuming, pausing,
 * and destroying the ad view.
 *
 * @param view The ViewGroup that will host the AdView.
 * @param adUnitId The ad unit ID for the banner.
 * @param isPersonalized Flag to determine if personalized ads should be shown.
 */
abstract class BannerAdBase(
    private val view: ViewGroup,
    private val adUnitId: String,
    val isPersonalized: Boolean
) {
    /**
     * Null until the first loadAd, so pause, resume and destroy do nothing before then.
     */
    private var adView: AdView? = null

    /**
     * Returns the AdSize for the banner. To be implemented by subclasses.
     */
    abstract fun getAdSize(): AdSize

    /**
     * Loads the banner ad.
     */
    fun loadAd() {
        adView?.destroy()
        // Every load builds a fresh AdView, which replaces the previous one in the container.
        adView = AdView(view.context).apply {
            setAdUnitId(this@BannerAdBase.adUnitId)
            adSize = this@BannerAdBase.getAdSize()
            loadAd(buildAdRequest())
        }
        // Clearing the container first means only the newest AdView is ever attached.
        view.removeAllViews()
        view.addView(adView)
    }

    /**
     * Pauses the ad view.
     */
    fun pause() {
        adView?.pause()
    }

    /**
     * Resumes the ad view.
     */
    fun resume() {
        adView?.resume()
    }

    /**
     * Destroys the ad view.
     */
    fun destroy() {
        adView?.destroy()
    }

    /**
     * Builds the AdRequest based on the isPersonalized parameter.
     */
    private fun buildAdRequest(): AdRequest =
        if (isPersonalized) {
            AdRequest.Builder().build()
        } else {
            // Non-personalized requests pass the "npa" extra to the AdMob adapter. Personalized
            // requests carry no extras.
            val extras = Bundle().apply {
                putString("npa", "1")
            }
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        }
}
