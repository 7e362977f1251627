/*
 * Marker continuation for a finished state machine; reading its context or resuming it throws
 * IllegalStateException, so reuse after completion fails loudly.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")
    override fun resumeWith(result: Result<Any?>) =
        error("This continuation is already complete")
    override fun toString(): String = "This continuation is already complete"
}
