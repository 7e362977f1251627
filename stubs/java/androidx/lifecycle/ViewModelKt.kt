// Stand-in for androidx.lifecycle.viewModelScope (lifecycle-viewmodel-ktx): a main-thread scope cancelled when the view model is cleared.
@file:JvmName("ViewModelKt")

package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

val ViewModel.viewModelScope: CoroutineScope
    get() = getOrSetScope(CloseableCoroutineScope(SupervisorJob() + MainDispatcher)) as CoroutineScope

internal class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}

/** Runs at once on the main thread, else posts to the main looper (Dispatchers.Main.immediate without kotlinx-coroutines-android). */
internal object MainDispatcher : CoroutineDispatcher() {
    private val handler = Handler(Looper.getMainLooper())

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
