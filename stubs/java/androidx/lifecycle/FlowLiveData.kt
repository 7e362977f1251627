// Stand-in for androidx.lifecycle.asLiveData (lifecycle-livedata-ktx): collects the flow on the main thread while the LiveData has active observers.
@file:JvmName("FlowLiveDataConversions")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.asLiveData(): LiveData<T> = FlowLiveData(this)

private class FlowLiveData<T>(private val flow: Flow<T>) : LiveData<T>() {
    private val scope = CoroutineScope(SupervisorJob() + MainDispatcher)
    private var job: Job? = null

    override fun onActive() {
        if (job == null) {
            job = scope.launch { flow.collect { setValue(it) } }
        }
    }

    override fun onInactive() {
        job?.cancel()
        job = null
    }
}
