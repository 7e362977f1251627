/*
 * Ad consent state exposed as flows: reset availability, whether shown, personalisation, plus a
 * reset action.
 */
package app.ads.contract

import kotlinx.coroutines.flow.Flow

interface ConsentFacade {
    fun canResetConsent(): Flow<Boolean>
    fun resetConsent()
    fun hasShownConsent(): Flow<Boolean>
    fun hasPersonalizedAds(): Flow<Boolean?>
}
