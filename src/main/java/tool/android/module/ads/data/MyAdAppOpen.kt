package tool.android.module.ads.data

import android.app.Application
import logging.AppLogger

/**
 * The app-open ad for one ad unit and personalisation choice. The AdMob stand-in has no app-open
 * format, so nothing is loaded or shown; ActivityMain only compares isPersonalized and destroys it.
 */
class MyAdAppOpen(
    private val application: Application,
    private val adUnitId: String,
    val isPersonalized: Boolean
) {
    init {
        AppLogger.log("#### MyAdAppOpen : $adUnitId personalized=$isPersonalized")
    }

    fun destroy() {
        AppLogger.log("#### MyAdAppOpen : destroy $adUnitId")
    }
}
