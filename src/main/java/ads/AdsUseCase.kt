package ads

import app.config.AdsConfig
import kotlinx.coroutines.flow.Flow

interface AdsUseCase {
    /** Whether ads may be served: consent is settled or not needed. False sends ActivityMain to the consent form. */
    fun observeAdsEnabled(): Flow<Boolean>

    /** Emits once the ads SDK is initialised and the remote config is in. */
    fun observeAdsReady(): Flow<Boolean>

    /** The remote config with the personalisation flag from consent. */
    fun observeAdsConfig(): Flow<AdsConfig>

    fun showAds()
}
