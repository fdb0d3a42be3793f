package unnamed

import android.app.Dialog
import com.nexus.modff.BannerModActivity
import com.nxtool.vn.R
import kotlin.coroutines.Continuation

/** A banner job failed: 0 cleaning the image cache, 1 replacing a banner. */
class ErrorReportTask(
    private val dialog: Dialog,
    private val activity: BannerModActivity,
    private val error: Exception,
    completion: Continuation<*>?,
    private val job: Int,
) {
    fun invoke() {
        // The dialog goes first so the banner is not shown under it. Any job other than 0 reads as
        // a replace failure.
        dialog.dismiss()
        val what = if (job == 0) "Xóa thất bại" else "Thay ảnh thất bại"
        activity.runOnUiThread(ResultBannerRunnable(activity, R.drawable.ic_error_outline_gold, "$what: ${error.message}", 3))
    }
}
