package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.nexus.modff.BannerModActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Banner screen buttons: 0 back, 1 scan again, 2 clean the game's image cache. */
class BannerButtonListener(private val activity: BannerModActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> activity.loadBanners()
            else -> {
                // The busy dialog is shown on the main thread first, then handed to the cleaning
                // work.
                val dialog = activity.showBusyDialog("Đang dọn dẹp bộ nhớ đệm ảnh...")
                // The cleaning runs on Dispatchers.IO, off the UI thread. It is tied to the
                // screen's lifecycle scope, so it is cancelled when the screen is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.cleanBannerCache(dialog) }
            }
        }
    }
}
