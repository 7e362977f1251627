/*
 * Gives the remote config as a Flow for collectors to observe.
 */
package repository

import app.config.RemoteConfig
import kotlinx.coroutines.flow.Flow

interface RemoteConfigRepository {
    fun getRemoteConfig(): Flow<RemoteConfig>
}
