package unnamed

import com.nexus.modff.BannerModActivity
import com.nxtool.vn.R
import java.io.File

/** Ends a banner replacement: on success the cached copy takes the new image and its row is redrawn. */
class BannerSaveTask(
    private val dialog: AppDialog,
    private val saved: Boolean,
    private val activity: BannerModActivity,
    private val temp: File,
    private val bannerFile: File,
    private val error: String,
) {
    fun invoke() {
        // The busy dialog closes first on both outcomes.
        dialog.dismiss()
        if (saved) {
            // This is a copy, not a move; temp is deleted below either way.
            temp.copyTo(bannerFile, overwrite = true)
            activity.adapter.notifyDataSetChanged()
            activity.runOnUiThread(ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã thay ảnh banner!", 3))
        } else {
            // trim drops the trailing space when error is empty.
            activity.runOnUiThread(ResultBannerRunnable(activity, R.drawable.ic_error_outline_gold, "Thay ảnh thất bại! $error".trim(), 3))
        }
        temp.delete()
    }
}
