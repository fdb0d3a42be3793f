package unnamed

import android.net.Uri
import android.os.Build
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.KeoHistoryActivity
import com.nexus.modff.ModListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

suspend fun CoroutineScope.installKeoMod(mod: ModConfig, act: KeoHistoryActivity, alertDialog: AlertDialog, progressBar: LinearProgressIndicator, tvStatus: TextView?) {
    try {
        val modId = mod.id; val rawUrl = mod.url
        var zipPath: String

        if (rawUrl.isNotEmpty() && rawUrl.startsWith("http")) {
            val info = ModInfo("keo_mod_$modId", "Keo Mod 3D", rawUrl, "", url = mod.name)
            val downloadedPath: String? = withContext(Dispatchers.IO) { InstallStepTask(info, act, ModLoadAction(this@installKeoMod, progressBar = progressBar, tvStatus = tvStatus)) }
            if (downloadedPath != null) {
                zipPath = downloadedPath
                withContext(Dispatchers.Main) { ProgressUpdater(tvStatus, progressBar) }
            } else {
                withContext(Dispatchers.Main) { ErrorCleanup(alertDialog, act) }
                return
            }
        } else {
            // Not a downloadable link
            withContext(Dispatchers.Main) { InvalidLinkTask(alertDialog, act, rawUrl) }
            return
        }

        val targetPackage = if (mod.name.startsWith("MAX", ignoreCase = true)) "com.dts.freefiremax" else "com.dts.freefireth"
        val pair = ShellExecutor.installZipMod(act, zipPath, targetPackage)
        val res: CommandResult = pair.first
        val debugPath: String? = pair.second
        withContext(Dispatchers.Main) { CopyTask(alertDialog, res, act, targetPackage, debugPath) }
        File(zipPath).delete()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { InstallErrorTask(alertDialog, act, e) }
    }
}

suspend fun installModFromList(tvStatus: TextView?, act: ModListActivity, d: AlertDialog, mod: ModItem, progressBar: LinearProgressIndicator?) {
    tvStatus?.text = "Đang kết nối..."
    try {
        val targetPackage = if (act.gameId == "FFTH") "com.dts.freefireth" else "com.dts.freefiremax"
        
        val localPath: String? = withContext(Dispatchers.IO) { ModDownloadTask(act, mod, progressBar, tvStatus) }
        if (localPath == null) {
            d.dismiss()
            act.showInstallResult(false, "Lỗi tải xuống!", mod.name, null)
            return
        }

        val files: List<File> = withContext(Dispatchers.IO) { ExtractTask(act, localPath) }
        if (files.isEmpty()) {
            d.dismiss()
            act.showInstallResult(false, "Lỗi giải nén!", mod.name, null)
            return
        }

        val treeUri: Uri? = act.findWritableUri(targetPackage)

        // ONLY Android 11+ (SDK 30+) AND NO SHIZUKU uses SAF/HIJACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !ShellExecutor.hasShizukuPermission() && act.findWritableUri(targetPackage) != null && treeUri != null) {
            // Luồng HIJACK (SAF) cho Android 11+
            d.dismiss()
            val installD = AlertDialog.Builder(act).setMessage("Đang cài đặt qua SAF...").setCancelable(false).create()
            val finalPkg = if (act.gameId == "FFTH") "com.dts.freefireth" else "com.dts.freefiremax"
            
            act.lifecycleScope.launch {
                SafInstallTask(installD, act, mod, treeUri, files, finalPkg)
            }
            return
        }

        val cmd = withContext(Dispatchers.IO) { ModSetupTask(files, targetPackage, localPath, act) }
        d.dismiss()
        
        if (cmd > 0) {
            CloseUtils.closeDialogs(act)
            act.showInstallResult(true, "Đã cài đặt thành công! ✨", mod.name, null)
        } else {
            val errorMsg = act.savedState ?: "Không có thông tin lỗi từ Shell."
            CloseUtils.closeDialogs(act)
            act.showInstallResult(false, "Shizuku không thể ghi vào thư mục game. Vui lòng kiểm tra lại quyền!\n\n(CÓ THỂ MOD ĐÃ CÀI HÃY VÀO GAME TEST)", mod.name, errorMsg)
        }
    } catch (e: Exception) {
        d.dismiss()
        CloseUtils.closeDialogs(act)
        act.showInstallResult(false, "Lỗi hệ thống: ${e.message}", mod.name, null)
    }
}
