package unnamed

import androidx.appcompat.app.AlertDialog
import com.nexus.modff.BannerModActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun (BannerModActivity).cleanBannerCache(d: AlertDialog) {
    var finish = false
    try {
        val hasPermission = ShellExecutor.hasShizukuPermission()
        val isGameInstalled = FileUtils.isAppInstalled(this, gamePackage)
        
        if (!isGameInstalled || hasPermission) {
            // Xóa mọi thư mục con NGOẠI TRỪ 'CDNICON'
            val findCmd = "find '${StringUtils.normalizePath(imageCacheDir)}' -mindepth 1 -maxdepth 1 -type d -not -name 'CDNICON'"
            val lines = ShellExecutor.runCommand(findCmd).getLines()
            
            var deletedCount = 0
            val targetFolders = lines.filter { !StringUtils.isBlank(it) }

            for (folderPath in targetFolders) {
                if (ShellExecutor.runCommand("rm -rf '${folderPath.replace("'", "'\\''")}'").succeeded()) {
                    deletedCount++
                }
            }
            finish = (deletedCount > 0 || targetFolders.isEmpty())
        } else {
            finish = withContext(Dispatchers.IO) { SafCleanTask(gamePackage, this@cleanBannerCache) }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { ErrorReportTask(d, this@cleanBannerCache, e) }
        return
    }
    
    try {
        bannerCacheDir.deleteRecursively()
        withContext(Dispatchers.Main) { ModTaskCoroutine2(d, finish, this@cleanBannerCache) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { ErrorReportTask(d, this@cleanBannerCache, e) }
    }
}
