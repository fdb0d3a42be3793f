package unnamed

import android.os.Build
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.ModGameActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the recorded mod files of a game (or of both) from Android/data by the route they were
 * written with: directly below Android 11, else root/Shizuku, else the folder grant. Reports the
 * count through ModTaskCoroutine2 case 6.
 */
class ModInstallCoroutine(
    private val activity: ModGameActivity,
    private val packageName: String,
    private val progressBar: LinearProgressIndicator?,
    private val progressText: TextView?,
    private val dialog: AppDialog,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val files = ModUrlUtils.getInstalledMods(activity, packageName)
        val removed = ArrayList<String>()
        // An empty list skips the loop, so the division below never sees a size of 0.
        for ((index, path) in files.withIndex()) {
            if (remove(path)) removed.add(path)
            withContext(Dispatchers.Main) {
                // Using index + 1 makes the last file reach 100; for example, 3 files give 33, 66,
                // 100.
                progressBar?.progress = (index + 1) * 100 / files.size
                progressText?.text = "Đang xóa ${index + 1}/${files.size}: ${File(path).name}"
            }
        }
        // Only files actually removed are dropped from the record; failed ones stay recorded.
        ModUrlUtils.forgetInstalled(activity, removed)
        val message = "Đã xóa ${removed.size}/${files.size} file mod."
        withContext(Dispatchers.Main) { ModTaskCoroutine2(dialog, activity, message, null, 6).invokeSuspend(Unit) }
        return Unit
    }

    private fun remove(path: String): Boolean {
        val file = File(path)
        // Below Android 11, a file that is already gone counts as removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return !file.exists() || file.delete()
        if (ShellExecutor.hasShizukuPermission()) {
            // Each ' becomes '\'' so the whole path stays one single-quoted shell word. rm -f also
            // succeeds for a missing file.
            return ShellExecutor.runCommand("rm -f '" + path.replace("'", "'\\''") + "'").isSuccess
        }
        // Through the grant: <package>/<rest> below Android/data
        val relative = path.substringAfter("/Android/data/", "")
        val gamePackage = relative.substringBefore('/')
        // Without a grant for this package, the file cannot be reached and counts as not removed.
        val treeUri = AppDataLocator.getDataUri(activity, gamePackage) ?: return false
        var document = SafDocument.fromUri(activity, treeUri)
        // The walk starts below the grant's root. A grant on data needs <package>/..., one on
        // Android needs data/..., and one on the package folder itself drops the package part.
        val walk = when (document.getRootName()) {
            "data" -> relative
            "Android" -> "data/$relative"
            else -> relative.substringAfter('/')
        }
        for (name in walk.split('/')) {
            // A missing step means the file is already gone, which counts as removed.
            document = document.findFile(name) ?: return true
        }
        return document.delete()
    }
}
