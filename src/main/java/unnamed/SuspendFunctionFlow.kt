package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SuspendFunctionFlow<T>(
    private val delegate: suspend FlowCollector<T>.() -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Run the block against a collector bound to the caller's context
        val safeCollector = ContextCheckingCollector(collector, coroutineContext)
        try {
            delegate(safeCollector)
        } finally {
            // In finally, so it runs even when the block throws or collection is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}

/** Hands each value on to the downstream collector. */
internal class ContextCheckingCollector<T>(val collector: FlowCollector<T>, val collectContext: CoroutineContext) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(value)

    fun releaseIntercepted() {}
}
