/*
 * Wraps the consent SDK's ConsentInformation in a process-wide singleton that requests consent
 * status when it is created, after a reset and after the form closes. Each outcome is published as
 * a Result into one replaying shared flow. Three Flow properties derive the reset,
 * personalized-ads and shown-consent booleans from that stream. showConsentForm builds and loads a
 * form only while the status is UNKNOWN in the EEA or an unknown location; the loaded form shows
 * itself, and closing it either opens the store URL or triggers a fresh update.
 */
package app.ads.consent

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import logging.AppLogger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.config.AdsConsentStatus
import app.util.ConsentFormHelper
import util.DebugUtils
import tool.android.module.ads.R

class AdsConsent(private val application: Application) {

    /**
     * Replay of 1 hands a late collector the latest result. DROP_OLDEST with no extra buffer means
     * tryEmit never fails, so a newer result simply replaces the held one.
     */
    private val consentStateChannel: MutableSharedFlow<Result<AdsConsentStatus>> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Set by showConsentForm when it builds a form, and read there to skip while showing and by
     * the loaded callback to show it.
     */
    private var consentForm: ConsentForm? = null
    private val consentInfoListener: ConsentInfoUpdateListener
    private val consentInformation: ConsentInformation
    private val publisherId: String
    private val testDeviceIds: Array<String>

    init {
        testDeviceIds = application.resources.getStringArray(
            R.array.admob_test_device_ids
        )
        publisherId = application.getString(R.string.admob_publisher_id)

        AppLogger.log("#### AdsConsent : init")

        consentInformation = ConsentInformation.getInstance(application)

        // Test devices and the EEA debug geography are set only in debuggable builds, and before
        // the first request at the end of init, so that request already uses them.
        if (DebugUtils.isDebuggable(application)) {
            for (testDeviceId: String in testDeviceIds) {
                consentInformation.addTestDevice(testDeviceId)
            }
            // Extra test device id
            consentInformation.addTestDevice(
                "B3EEABB8EE11C2BE770B684D95219ECB"
            )
            consentInformation.setDebugGeography(
                DebugGeography.DEBUG_GEOGRAPHY_EEA
            )
        }

        // Must be assigned before requestConsentInfoUpdate runs at the end of init, because that
        // call passes this listener.
        consentInfoListener = object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                AppLogger.log("#### AdsConsent : onConsentInfoUpdated: $consentStatus")

                val isPersonalizedConsent = consentStatus == ConsentStatus.PERSONALIZED
                // When isRequestLocationInEeaOrUnknown is false the reported status is ignored: reset is allowed, personalized
                // ads are on, and consent counts as not shown.
                val model = if (consentInformation.isRequestLocationInEeaOrUnknown) {
                    // Traced: UNKNOWN gives (false, false, false), PERSONALIZED gives (true, true,
                    // true) and NON_PERSONALIZED gives (true, false, true).
                    AdsConsentStatus(
                        canResetConsent = consentStatus != ConsentStatus.UNKNOWN,
                        hasPersonalizedAds = isPersonalizedConsent,
                        hasShownConsent = consentStatus != ConsentStatus.UNKNOWN
                    )
                } else {
                    AdsConsentStatus(
                        canResetConsent = true,
                        hasPersonalizedAds = true,
                        hasShownConsent = false
                    )
                }
                consentStateChannel.tryEmit(Result.success(model))
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                AppLogger.log("#### AdsConsent : onFailedToUpdateConsentInfo: $errorDescription")

                // A failure reaches the derived flows as false for reset and shown, and as null
                // for personalized ads.
                val throwable = Throwable(errorDescription)
                consentStateChannel.tryEmit(Result.failure(throwable))
            }
        }

        // Results arrive asynchronously through the listener, not from this call.
        requestConsentInfoUpdate()
    }

    private fun requestConsentInfoUpdate() {
        consentInformation.requestConsentInfoUpdate(arrayOf(publisherId), consentInfoListener)
    }

    /**
     * Each read returns a new wrapper over the same channel. Unlike hasPersonalizedAds, equal
     * values in a row are not filtered out.
     */
    val canResetConsent: Flow<Boolean>
        get() {
            return CanResetConsentFlow(consentStateChannel)
        }

    val hasPersonalizedAds: Flow<Boolean?>
        get() {
            val flow = HasPersonalizedAdsFlow(consentStateChannel)
            return flow.distinctUntilChanged()
        }

    val hasShownConsent: Flow<Boolean>
        get() {
            return HasShownConsentFlow(consentStateChannel)
        }

    fun resetConsent() {
        AppLogger.log("#### AdsConsent : reset")

        // The stored consent is cleared first, then a new request lets the flows receive a fresh
        // result.
        consentInformation.reset()
        requestConsentInfoUpdate()
    }

    /**
     * The activity is handed to the form builder and is also used to open the store link when the
     * form closes.
     */
    fun showConsentForm(
        appCompatActivity: AppCompatActivity,
        privacyUrl: String,
        appStoreUrl: String
    ) {
        AppLogger.log("#### AdsConsent : showForm")

        // Returns early when the form is showing. A null form, as before the first build, counts as false.
        val isShown = consentForm?.isShowing == true
        if (isShown) {
            return
        }

        AppLogger.log(
            "#### AdsConsent -> consentStatus=" + consentInformation.consentStatus +
                " - isRequestLocationInEeaOrUnknown=" + consentInformation.isRequestLocationInEeaOrUnknown +
                " - getDebugGeography=" + consentInformation.debugGeography + " ####"
        )

        // The form is built only while the status is UNKNOWN and isRequestLocationInEeaOrUnknown holds. Otherwise this call
        // only logs.
        if (consentInformation.consentStatus == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown) {
            // The form offers personalized, non-personalized and ad-free choices. Loading happens
            // below, and showing happens in onConsentFormLoaded.
            consentForm = ConsentForm.Builder(appCompatActivity, ConsentFormHelper.toUrl(privacyUrl)).withListener(
                object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        AppLogger.log("#### AdsConsent -> onConsentFormLoaded ####")

                        // Consent form loaded successfully.
                        try {
                            // Any exception from this check or from show is printed and swallowed,
                            // so the callback never throws.
                            val isFormDisabled = ConsentFormHelper.isFormDisabled()
                            if (!isFormDisabled) {
                                consentForm?.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onConsentFormOpened() {
                        AppLogger.log("#### AdsConsent -> onConsentFormOpened ####")
                    }

                    override fun onConsentFormClosed(
                        consentStatus: ConsentStatus, userPrefersAdFree: Boolean
                    ) {
                        AppLogger.log("#### AdsConsent -> onConsentFormClosed ####")
                        // The ad-free branch opens appStoreUrl with ACTION_VIEW and makes no new
                        // request, so the flows keep their previous value.
                        if (userPrefersAdFree) {
                            appCompatActivity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(appStoreUrl)
                                )
                            )
                        } else if (!userPrefersAdFree) {
                            // Refresh consent info so the consent flows get the new status
                            requestConsentInfoUpdate()
                        }
                    }

                    override fun onConsentFormError(errorDescription: String) {
                        AppLogger.log("#### AdsConsent -> onConsentFormError $errorDescription ####")
                    }
                }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build()

            // Loading is asynchronous; the form is shown only once the loaded callback runs.
            consentForm?.load()

        }
    }

    /**
     * A failed update maps to false, so reset reads as unavailable.
     */
    private class CanResetConsentFlow(private val upstream: Flow<Result<AdsConsentStatus>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return upstream.map { result ->
                result.getOrNull()?.canResetConsent ?: false
            }.collect(collector)
        }
    }

    /**
     * Null when the update failed. True when personalized ads were chosen, or outside the EEA.
     */
    private class HasPersonalizedAdsFlow(private val upstream: Flow<Result<AdsConsentStatus>>) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            return upstream.map { result ->
                result.getOrNull()?.let { model ->
                    model.hasPersonalizedAds
                }
            }.collect(collector)
        }
    }

    /**
     * A failed update maps to false, so consent reads as not shown.
     */
    private class HasShownConsentFlow(private val upstream: Flow<Result<AdsConsentStatus>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return upstream.map { result ->
                result.getOrNull()?.hasShownConsent ?: false
            }.collect(collector)
        }
    }

    companion object {
        @Volatile
        private var instance: AdsConsent? = null

        fun getInstance(application: Application): AdsConsent {
            var localInstance = instance
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = instance
                    if (localInstance == null) {
                        localInstance = AdsConsent(application).also {
                            instance = it
                        }
                    }
                }
            }
            // Non-null here: either it was read non-null or it was just created inside the lock.
            return localInstance as AdsConsent
        }
    }
}
