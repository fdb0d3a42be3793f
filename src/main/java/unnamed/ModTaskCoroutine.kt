package unnamed

import android.view.View

import com.nexus.modff.CustomModGalleryActivity
import com.nexus.modff.MainActivity
import com.nexus.modff.WebViewActivity
import com.nxtool.vn.R

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/**
 * label says which constructor filled arg0 and arg1. The casts in invoke rely on that pairing.
 */
class ModTaskCoroutine private constructor(
    private val label: Int,
    private val arg0: Any?,
    private val arg1: Any?,
) : suspend (CoroutineScope) -> Any? {

    constructor(activity: CustomModGalleryActivity, items: JSONObject, completion: Continuation<*>?, label: Int) :
        this(label, activity, items)

    constructor(dialog: AppDialog, activity: CustomModGalleryActivity, completion: Continuation<*>?, label: Int) :
        this(label, dialog, activity)

    constructor(activity: MainActivity, key: String, completion: Continuation<*>?, label: Int) :
        this(label, activity, key)

    constructor(activity: WebViewActivity, result: JSONObject, completion: Continuation<*>?, label: Int) :
        this(label, activity, result)

    constructor(dataUrl: String, activity: WebViewActivity, completion: Continuation<*>?, label: Int) :
        this(label, activity, dataUrl)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (label) {
            // The slot image lists (get_items) become the adapter's data for loadImage
            3 -> {
                val activity = arg0 as CustomModGalleryActivity
                // The adapter's whole data set is replaced, so a full refresh follows rather than
                // a per-item change.
                activity.adapter.data = arg1
                activity.adapter.notifyDataSetChanged()
            }
            // The custom mod could not be downloaded
            4 -> {
                (arg0 as AppDialog).dismiss()
                (arg1 as CustomModGalleryActivity).showInstallResult(false, "Tải mod thất bại! Vui lòng thử lại.", null)
            }
            // Hands the stored key to the native side for the requests that follow
            7 -> (arg0 as MainActivity).nativeLib.setCurrentKey(arg1 as String)
            // The server's answer to a keo mod request
            11 -> {
                val activity = arg0 as WebViewActivity
                val result = arg1 as JSONObject
                // The spinner is hidden before the result banner is posted.
                activity.progressBar.visibility = View.GONE
                // A missing status counts as a failure, like any value other than "success".
                val success = result.optString("status") == "success"
                activity.runOnUiThread(ResultBannerRunnable(activity,
                    if (success) R.drawable.ic_check_circle_gold else R.drawable.ic_error_outline_gold,
                    result.optString("message", if (success) "Đã gửi yêu cầu tạo Keo Mod!" else "Gửi yêu cầu thất bại!"), 3))
            }
            // Hands the fetched texture (a data URL) to the page
            else -> {
                // Every label not listed above lands here. arg1 is the data URL, which the
                // (String, WebViewActivity) constructor stores second.
                val activity = arg0 as WebViewActivity
                activity.webView.evaluateJavascript("loadTexture('" + arg1 + "')", null)
            }
        }
        return Unit
    }
}
