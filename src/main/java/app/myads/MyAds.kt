/*
 * Initializes the Mobile Ads SDK once per process and publishes ad settings from Firebase Remote
 * Config. Construction starts SDK initialization, mutes ad audio, registers test devices in
 * debuggable builds, then starts the remote fetch. Both async callbacks feed replaying shared
 * flows, and getCombinedConfig emits only after the SDK has signalled initialization and a config,
 * fetched or fallback, has arrived.
 */
package app.myads

import ads.R
import android.app.Application
import app.config.RemoteConfig
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import logging.AppLogger
import util.DebugUtils

class MyAds(application: Application) {

    companion object {

        /**
         * Volatile lets other threads see a published instance before they take the lock.
         */
        @Volatile
        private var instance: MyAds? = null

        /**
         * Double-checked locking: the unlocked read skips synchronization once created, and the
         * second read inside the lock stops two racing threads from each constructing MyAds and
         * initializing the SDK twice.
         */
        fun getInstance(application: Application): MyAds {
            return currentInstance() ?: synchronized(this) {
                currentInstance() ?: MyAds(application).also { setInstance(it) }
            }
        }

        private fun currentInstance(): MyAds? = instance

        private fun setInstance(myAds: MyAds?) {
            instance = myAds
        }

    }

    /**
     * Replay of one lets collectors that subscribe after SDK initialization still receive true.
     */
    private val adsInitialized: MutableSharedFlow<Boolean> = MutableSharedFlow(1)

    /**
     * Only the newest config is kept, so tryEmit never fails and late collectors get the latest
     * one.
     */
    private val remoteConfigFlow: MutableSharedFlow<RemoteConfig> = MutableSharedFlow(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        AppLogger.logger.log("#### MyAds : init")
        MobileAds.initialize(application
        ) { markAdsInitialized(it) }

        MobileAds.setAppMuted(true)
        MobileAds.setAppVolume(0.0f)
        if (DebugUtils.isDebuggable(application)) {

            val testDeviceIds = RequestConfiguration.Builder()
                .setTestDeviceIds(
                    application.resources.getStringArray(R.array.admob_test_device_ids).toList()
                ).build()
            MobileAds.setRequestConfiguration(testDeviceIds)
        }

        // The result arrives later through the Task listeners into remoteConfigFlow.
        fetchRemoteConfig()
    }

    /**
     * The status is ignored; any completion callback counts as initialized.
     */
    private fun markAdsInitialized(it: InitializationStatus) {
        adsInitialized.tryEmit(true)
    }

    // --------------------------------------------------------------------------
    // FIREBASE REMOTE CONFIG
    // --------------------------------------------------------------------------

    private fun fetchRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        // XML defaults let the getters return values when no fetched value is active.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // On a failed task both listeners run, so remoteConfigFlow can receive two configs; the
        // flow keeps whichever is emitted last.
        remoteConfig
            .fetchAndActivate()
            .addOnCompleteListener { onRemoteConfigFetched(remoteConfig, it) }
            .addOnFailureListener { onRemoteConfigFailed(it) }
    }

    private fun onRemoteConfigFetched(
        remoteConfig: FirebaseRemoteConfig,
        it: Task<*>
    ) {
        AppLogger.logger.log("#### MyAds:refreshRemoteConfig:addOnCompleteListener")
        // Reads the currently active values, so after a failed fetch this still yields defaults or
        // earlier activated values.
        remoteConfigFlow.tryEmit(
            RemoteConfig(
                remoteConfig.getBoolean("use_app_open_ads"),
                remoteConfig.getBoolean("use_interstitial_ads"),
                remoteConfig.getLong("interstitial_min_delay_from_start"),
                remoteConfig.getLong("interstitial_min_delay_between_events"),
                remoteConfig.getDouble("interstitial_threshold_increase_per_step").toFloat()
            )
        )
    }

    private fun onRemoteConfigFailed(
        it: java.lang.Exception
    ) {
        AppLogger.logger.log("#### MyAds:refreshRemoteConfig:addOnFailureListener: " + it.message)
        // Fallback disables both ad types; 30000 * 4 gives 120000 for both delay fields.
        remoteConfigFlow.tryEmit(
            RemoteConfig(
                false,
                false,
                30000 * 4,
                30000 * 4,
                0.25f
            )
        )
    }

    /**
     * Combine waits for a value from each flow, then re-emits the latest config whenever either
     * emits; the Boolean is only logged.
     */
    fun getCombinedConfig(): Flow<RemoteConfig> =
        combine(adsInitialized, remoteConfigFlow) { adsSdkInitialized, remoteConfig ->
            AppLogger.logger.log("#### MyAds:remoteConfig: adsSdkInitialized=$adsSdkInitialized - remoteConfig=$remoteConfig")
            remoteConfig
        }

}
