/*
 * Stores the coroutine context and caches the intercepted continuation. intercepted() asks the
 * context's interceptor once and reuses the result. releaseIntercepted, run by resumeWith when the
 * state machine ends, hands that result back and marks this instance completed.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Base class for [BaseContinuation] that stores the [context] of the coroutine.
 */
abstract class ContextContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    /**
     * Takes the context of completion, so a null completion leaves it null and reading context
     * throws.
     */
    public constructor(completion: Continuation<Any?>?) :
            this(completion, completion?.context)

    public override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    protected override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing is released when no interceptor wrapped this, since the cache then holds this
        // itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
