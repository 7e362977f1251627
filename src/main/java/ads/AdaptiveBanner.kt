/*
 * Supplies a current-orientation anchored adaptive banner size for the loading in BannerAdBase,
 * spanning the full screen width.
 */
package ads

import android.content.res.Resources
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize

class AdaptiveBanner(
    private val view: ViewGroup,
    adUnitId: String,
    showPersonalizedAds: Boolean
) :
    BannerAdBase(view, adUnitId, showPersonalizedAds) {

    override fun getAdSize(): AdSize {
        val displayMetrics = Resources.getSystem().displayMetrics
        val density = displayMetrics.density
        // Converts pixels to dp and truncates, so 1080 px at density 2.75 gives 392.
        val adWidth = (displayMetrics.widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.context, adWidth)
    }

}
