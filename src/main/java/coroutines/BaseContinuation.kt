package coroutines

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A chain of suspended frames. Each completion is the caller's frame, which receives this frame's
 * result.
 */
abstract class BaseContinuation(
    public val completion: Continuation<Any?>?
) : Continuation<Any?>, CallerFrame, Serializable {
    // This implementation is final. This fact is used to unroll resumeWith recursion.
    public final override fun resumeWith(result: Result<Any?>) {
        // This loop unrolls recursion in current.resumeWith(param)
        var current = this
        var param = result
        while (true) {
            // Invoke "resume" debug probe on every resumption
            probeCoroutineResumed(current)
            with(current) {
                val completion = completion!! // fail fast when trying to resume continuation without completion
                val outcome: Result<Any?> =
                    try {
                        val outcome = invokeSuspend(param)
                        // The frame stays suspended and is resumed later through resumeWith, so
                        // nothing is released here.
                        if (outcome === COROUTINE_SUSPENDED) return
                        Result.success(outcome)
                    } catch (exception: Throwable) {
                        // Anything thrown by invokeSuspend reaches the caller as a failed Result
                        // instead of escaping resumeWith.
                        Result.failure(exception)
                    }
                releaseIntercepted() // this state machine instance is terminating
                if (completion is BaseContinuation) {
                    // unrolling recursion via loop
                    current = completion
                    // Passing the outcome to the parent inside this loop keeps stack depth
                    // constant however long the chain is.
                    param = outcome
                } else {
                    // top-level completion reached -- invoke and return
                    completion.resumeWith(outcome)
                    return
                }
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
        // does nothing here, overridden in ContextContinuation
    }

    open fun getStackTraceElement(): StackTraceElement? =
        getStackTraceElement(this)

    override val callerFrame: CallerFrame?
        get() = completion as? CallerFrame

    override fun toString(): String =
        "Continuation at ${getStackTraceElement() ?: javaClass.name}"

    /**
     * The base class always throws; only subclasses that override this support creation.
     */
    public open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

}
