package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** withContext for coroutine bodies written in Java (SuspendLambda classes taking the scope). */
suspend fun withContext(context: CoroutineContext, block: (CoroutineScope, Any?) -> Any?): Any? =
    kotlinx.coroutines.withContext(context) {
        // block may return COROUTINE_SUSPENDED and resume the continuation later, or it may return
        // its result at once.
        suspendCoroutineUninterceptedOrReturn { continuation -> block(this, continuation) }
    }
