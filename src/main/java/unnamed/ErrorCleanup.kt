package unnamed

import android.app.ProgressDialog
import android.widget.Toast
import com.nexus.modff.NativeLib
import com.nexus.modff.WebViewActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 9: a custom-mod request failed to reach the server; 12: saving an image failed. */
class ErrorCleanup(private val owner: Any, private val detail: Any?, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any kind other than 9 takes the image-save path, so owner must then be a WebViewActivity
        // and detail an Exception.
        if (kind == 9) {
            (owner as ProgressDialog).dismiss()
            (detail as NativeLib).notifyCustomModError("Lỗi kết nối máy chủ!")
        } else {
            Toast.makeText(owner as WebViewActivity, "Lỗi lưu ảnh: " + (detail as Exception).message, Toast.LENGTH_SHORT).show()
        }
        return Unit
    }
}
