package unnamed

import com.nexus.modff.CustomModGalleryActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Reports a custom mod installed through the folder grant. */
class ModRunTask(
    private val dialog: AppDialog,
    private val success: Boolean,
    private val activity: CustomModGalleryActivity,
    private val packageName: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The progress dialog closes before either outcome is shown.
        dialog.dismiss()
        if (success) {
            // success picks only the flag and the message. The package name is passed in both
            // cases.
            activity.showInstallResult(true, "Đã cài đặt Mod Tùy Chọn thành công! ✨", packageName)
        } else {
            activity.showInstallResult(false, "Không thể ghi vào thư mục game qua quyền thư mục. Vui lòng cấp lại quyền!", packageName)
        }
        return Unit
    }
}
