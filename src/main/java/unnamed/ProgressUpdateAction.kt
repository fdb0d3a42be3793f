package unnamed

import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Download progress (bytes done, total or -1) shown in the install dialog. */
class ProgressUpdateAction(
    private val scope: CoroutineScope,
    private val indicator: LinearProgressIndicator,
    private val statusText: TextView,
    private val kind: Int,
) : (Long, Long) -> Unit {
    override fun invoke(done: Long, total: Long) {
        // For example, 512000 done of 1024000 gives 50. The multiply is in Long, so large files do
        // not overflow. A total of 0 or -1 gives 0.
        val percent = if (total > 0) (done * 100 / total).toInt() else 0
        // The percent is worked out on the caller's thread; the views are touched only on Main.
        scope.launch(Dispatchers.Main) {
            indicator.progress = percent
            // With no known total, kilobytes are shown instead. For example, 512000 bytes shows
            // "500 KB".
            statusText.text = if (total > 0) "Đang tải: $percent%" else "Đang tải: ${done / 1024} KB"
        }
    }
}
