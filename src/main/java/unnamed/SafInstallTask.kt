package unnamed

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.nexus.modff.ModListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Installs the extracted files of a mod through the folder grant (InstallCoroutine case 2), then shows the result. */
class SafInstallTask(
    private val dialog: AlertDialog,
    private val activity: ModListActivity,
    private val mod: ModDetail,
    private val treeUri: Uri,
    private val files: List<String>,
    private val packageName: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Shown before the switch to IO and dismissed after it, so the dialog covers the whole
        // copy.
        dialog.show()
        val copied = withContext(Dispatchers.IO) {
            // Case 2 copies through the folder grant; its Boolean is the whole outcome.
            InstallCoroutine(activity, treeUri, files, packageName, mod, null, 2).invokeSuspend(Unit) as Boolean
        }
        dialog.dismiss()
        // A failed copy is blamed on the folder grant, so the message asks for it again.
        if (copied) {
            activity.showInstallResult(true, "Đã cài đặt thành công! ✨", mod.name, null)
        } else {
            activity.showInstallResult(false, "Không thể ghi vào thư mục game qua quyền thư mục. Vui lòng cấp lại quyền!", mod.name, null)
        }
        return Unit
    }
}
