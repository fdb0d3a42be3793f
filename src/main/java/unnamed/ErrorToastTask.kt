package unnamed

import android.view.View
import android.widget.Toast

import com.nexus.modff.WebViewActivity

import kotlin.coroutines.Continuation

/** Ends a failed keo mod request: 0 the server refused it, 1 it could not be sent. */
class ErrorToastTask(
    private val activity: WebViewActivity,
    completion: Continuation<*>?,
    private val code: Int,
) {
    fun invoke() {
        // Touches a view, so it must run on the main thread. Any code other than 0 reads as a send
        // failure.
        activity.progressBar.visibility = View.GONE
        val message = if (code == 0) "Máy chủ từ chối yêu cầu!" else "Lỗi kết nối, không gửi được yêu cầu!"
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
