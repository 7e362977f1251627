/*
 * Continuation for restricted suspension with no context. Construction rejects a non-null
 * completion whose context is not EmptyCoroutineContext with IllegalArgumentException, and context
 * always returns EmptyCoroutineContext.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuation(
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {

    init {
        if (completion != null) require(completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    public override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
