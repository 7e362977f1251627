package usecase

import ads.AdsUseCase
import app.ads.contract.ConsentFacade
import app.config.AdsConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import repository.RemoteConfigRepository

/**
 * Joins the remote config with the consent state. Consent counts as settled when it can be reset:
 * a status was given, or the request is outside the EEA.
 */
class AdsUseCaseImpl(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val consentFacade: ConsentFacade
) : AdsUseCase {

    override fun observeAdsEnabled(): Flow<Boolean> = consentFacade.canResetConsent()

    override fun observeAdsReady(): Flow<Boolean> = remoteConfigRepository.getRemoteConfig().map { true }

    override fun observeAdsConfig(): Flow<AdsConfig> =
        combine(remoteConfigRepository.getRemoteConfig(), consentFacade.hasPersonalizedAds()) { config, personalized ->
            AdsConfig(
                personalized ?: false,
                config.useAppOpenAds,
                config.useInterstitialAds,
                config.interstitialAdsMinDelayFromStart,
                config.interstitialAdsMinDelayBetweenEvents,
                config.interstitialAdsThresholdIncreasePerStep
            )
        }

    /** Nothing to start: the ads follow observeAdsConfig. */
    override fun showAds() {
    }
}
