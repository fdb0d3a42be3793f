package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.nexus.modff.WebViewActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * What the pages call on the app. The page's calls come on a WebView thread, so UI work is
 * posted to the main thread.
 */
class JsBridge(private val activity: Activity) {

    @JavascriptInterface
    fun copyToClipboard(text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        activity.runOnUiThread { Toast.makeText(activity, "Đã sao chép!", Toast.LENGTH_SHORT).show() }
    }

    // Saves a data URL image into the Pictures folder (WebViewActivity pages only)
    @JavascriptInterface
    fun saveImage(dataUrl: String, fileName: String) {
        // The cast throws if the bridge is attached to any other activity.
        val webActivity = activity as WebViewActivity
        // Decoding and writing the image run on IO, off both the WebView thread and the main
        // thread. lifecycleScope cancels the job if the activity is destroyed.
        webActivity.lifecycleScope.launch(Dispatchers.IO) {
            ModBackgroundTask(dataUrl, webActivity, fileName, null, 6).invoke(this)
        }
    }

    // Asks the server to build a keo mod from the page's image for the chosen game
    @JavascriptInterface
    fun requestKeoMod(image: String, thumbnail: String) {
        val webActivity = activity as WebViewActivity
        // lifecycleScope drops the request if the activity is destroyed before it runs.
        webActivity.lifecycleScope.launch(Dispatchers.Main) {
            // The game is read when the page calls, so a change of game after the bridge was made
            // is picked up.
            KeoModRequestJob(webActivity, webActivity.gameType.type, image, thumbnail, 1).run()
        }
    }
}
