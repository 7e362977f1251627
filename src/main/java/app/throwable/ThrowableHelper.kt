/*
 * Attaches a suppressed exception through a Throwable method found by reflection, and supplies a
 * b_2 as the c_2 implementation. Both methods are open for subclasses.
 */
package app.throwable

import c8.f_2
import java.lang.reflect.Method
import o8.b_2
import o8.c_2

open class ThrowableHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the safe call does nothing, so the exception is not
        // attached.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createImplementation(): c_2 {
        return b_2()
    }

    // Looked up by reflection so that older runtimes without these methods still work
    private object SuppressionMethods {

        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method?.name == "addSuppressed" && f_2.m(method.parameterTypes) == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method?.name == "getSuppressed"
        }

    }

}
