package unnamed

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
