package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nexus.modff.BannerModActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Swipe to rescan, and the image picked to replace the banner chosen in the grid. */
class BannerCallbacks(private val activity: BannerModActivity) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Uri?> {

    /**
     * A swipe runs the same rescan as button 1.
     */
    override fun onRefresh() {
        activity.loadBanners()
    }

    override fun onActivityResult(result: Uri?) {
        // The field holds the banner whose button was tapped (set before the picker opened)
        val bannerFile = activity.externalCacheDir
        // A cancelled picker gives null; nothing is shown then.
        if (result == null || bannerFile == null) return
        val dialog = activity.showBusyDialog("Đang thay ảnh banner...")
        // The image work runs on Dispatchers.IO in the lifecycle scope, so it stops with the
        // screen.
        activity.lifecycleScope.launch(Dispatchers.IO) { BannerImageProcessor(bannerFile, activity, result, dialog).run() }
    }
}
