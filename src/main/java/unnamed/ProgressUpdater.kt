package unnamed

import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Install progress: 0 the zip is already on the device, 1 the download is done and installing starts. */
class ProgressUpdater(
    private val text: TextView?,
    private val indicator: LinearProgressIndicator?,
    completion: Continuation<*>?,
    private val step: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Step 0 skipped the download, so only its message differs; every other step shows the
        // plain install message.
        text?.text = if (step == 0) "Đã có sẵn file, đang cài đặt..." else "Đang cài đặt..."
        // Installing reports no measurable progress, so the bar only spins.
        indicator?.isIndeterminate = true
        return Unit
    }
}
