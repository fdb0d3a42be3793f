package unnamed

import androidx.appcompat.app.AlertDialog
import com.nexus.modff.BannerModActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun (BannerModActivity).cleanBannerCache(dialog: AppDialog) {
    var cleaned = false
    try {
        val hasPermission = ShellExecutor.hasShizukuPermission()
        val isGameInstalled = AppDataLocator.hasDataAccess(this, gamePackage)
        
        if (!isGameInstalled || hasPermission) {
            // Xóa mọi thư mục con NGOẠI TRỪ 'CDNICON'
            val findCmd = "find '${StringUtils.normalizePath(imageCacheDir)}' -mindepth 1 -maxdepth 1 -type d -not -name 'CDNICON'"
            val lines = ShellExecutor.runCommand(findCmd).output
            
            var deletedCount = 0
            val targetFolders = lines.filter { !StringUtils.isBlank(it) }

            for (folderPath in targetFolders) {
                if (ShellExecutor.runCommand("rm -rf '${folderPath.replace("'", "'\\''")}'").isSuccess) {
                    deletedCount++
                }
            }
            cleaned = (deletedCount > 0 || targetFolders.isEmpty())
        } else {
            cleaned = withContext(Dispatchers.IO) { SafCleanTask(gamePackage, this@cleanBannerCache).invoke() }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { ErrorReportTask(dialog, this@cleanBannerCache, e, null, 0).invoke() }
        return
    }
    
    try {
        cacheDir.deleteRecursively()
        withContext(Dispatchers.Main) { ModTaskCoroutine2(dialog, Ref.BooleanRef().apply { element = cleaned }, this@cleanBannerCache, null, 0).invokeSuspend(Unit) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { ErrorReportTask(dialog, this@cleanBannerCache, e, null, 0).invoke() }
    }
}
