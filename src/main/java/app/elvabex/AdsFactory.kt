/*
 * Companion-only access points that take an Application and return the AdsConsent and MyAds
 * instances from their getInstance methods.
 */
package app.elvabex

import android.app.Application
import app.ads.consent.AdsConsent
import app.myads.MyAds

abstract class AdsFactory {

    companion object {

        // Entry point for app to access Ads helper
        fun createAdsHelper(application: Application): AdsConsent {
            return AdsConsent.getInstance(application)
        }

        /**
         * MyAds keeps one instance per process, so repeated calls share its flows.
         */
        fun getMyAds(application: Application): MyAds {
            return MyAds.getInstance(application)
        }

    }
}
