package unnamed

import com.nexus.modff.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A network came up (NetworkChangeCallback type 0): MainActivity's startup work runs again. */
class NetworkAvailableTask(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    label: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Startup runs inside this scope and finishes before this task returns. The label argument is
     * never read.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = StartupCoroutine(activity, null, 0).invoke(scope)
}
