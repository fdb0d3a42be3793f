package unnamed

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shows a download's progress (bytes done of total) on the bar and text, once per whole percent. */
class DownloadProgressListener(
    private val host: Any,
    private val indicator: LinearProgressIndicator?,
    private val text: TextView?,
    private val kind: Int,
) : (Long, Long) -> Unit {
    private var shown = -1

    override fun invoke(done: Long, total: Long) {
        // Example: 512 of 2048 bytes gives 25. An unknown total (0 or less) gives 0.
        val percent = if (total > 0) (done * 100 / total).toInt() else 0
        // Repeating a percent skips the update, so the UI changes at most 101 times. Without an
        // indicator nothing is shown, not even the text.
        if (percent == shown || indicator == null) return
        // The shown percent is recorded on the calling thread before the UI update runs.
        shown = percent
        // host must be a CoroutineScope or a LifecycleOwner; anything else throws
        // ClassCastException.
        val scope = host as? CoroutineScope ?: (host as LifecycleOwner).lifecycleScope
        // The update goes through Main because the caller may be on a background thread.
        scope.launch(Dispatchers.Main) { ModBackgroundTask(indicator, percent, text, "Đang tải xuống...", null, kind).invoke(this) }
    }
}
