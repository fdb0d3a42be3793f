package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Downloads a mod's zip (ModTaskCoroutine2 case 1) reporting progress; gives its local path or null. */
class InstallStepTask(
    private val mod: CloudModInfo,
    private val context: Context,
    private val onProgress: (Long, Long) -> Unit,
    completion: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Each call builds a new body with no completion and runs it directly in the caller's
     * coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        ModTaskCoroutine2(mod, context, onProgress, null, label).invokeSuspend(Unit)
}
