/*
 * Continuation for suspend lambdas that also reports its arity as a function; without a completion
 * it prints as a lambda, otherwise as a continuation location.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for lambda [BaseContinuation] implementations.
 */
abstract class LambdaContinuation(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContextContinuation(completion), FunctionBase<Any?> {
    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
