/*
 * Gates ad impressions behind a random draw, whose pass chance rises after each refusal, and then
 * a delay check; a successful show resets the chance and records its time.
 */
package ads

import kotlin.random.Random

class ImpressionThrottle(
    private val initialDelay: Long?,
    private val repeatDelay: Long?,
    private val baseProbability: Float,
    private val probabilityIncrement: Float
) {
    private var lastShown: Long? = null
    private val startTime: Long = System.currentTimeMillis()
    private var attemptCount: Int = 0

    fun shouldShow(onShown: (() -> Unit)?): Boolean {
        val random = Random.nextFloat()
        // With base 0.2 and increment 0.1, draws up to 0.5 pass after three refusals.
        if (random > baseProbability + attemptCount * probabilityIncrement) {
            attemptCount += 1
            return false
        }

        // The first show waits initialDelay from construction and later ones wait repeatDelay from
        // the last show; a null delay means no wait.
        val timeCondition = when {
            lastShown == null && initialDelay != null ->
                System.currentTimeMillis() - startTime > initialDelay

            repeatDelay != null && lastShown != null ->
                System.currentTimeMillis() - (lastShown ?: 0L) > repeatDelay

            else -> true
        }

        return if (timeCondition) {
            onShown?.invoke()
            lastShown = System.currentTimeMillis()
            attemptCount = 0
            true
        } else {
            attemptCount += 1
            false
        }
    }
}
