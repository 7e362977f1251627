/*
 * Adapts MyAds to RemoteConfigRepository, so repository callers also wait for SDK initialization.
 */
package app.myads

import app.config.RemoteConfig
import kotlinx.coroutines.flow.Flow
import repository.RemoteConfigRepository

class MyAdsConfigProvider(private val myAds: MyAds) : RemoteConfigRepository {

    override fun getRemoteConfig(): Flow<RemoteConfig> {
        return myAds.getCombinedConfig()
    }

}
