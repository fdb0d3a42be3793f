package unnamed

import android.net.Uri
import android.os.Build
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.KeoHistoryActivity
import com.nexus.modff.ModListActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

suspend fun CoroutineScope.installKeoMod(mod: ModConfig2, act: KeoHistoryActivity, alertDialog: AlertDialog, progressBar: LinearProgressIndicator, tvStatus: TextView?) {
    try {
        val modId = mod.id; val rawUrl = mod.url
        var zipPath: String

        if (rawUrl.isNotEmpty() && rawUrl.startsWith("http")) {
            val info = CloudModInfo("keo_mod_$modId", "Keo Mod 3D", "", "", "", "", "", mod.name, downloadUrl = rawUrl)
            val downloadedPath: String? = withContext(Dispatchers.IO) { InstallStepTask(info, act, DownloadProgressListener(this@installKeoMod, progressBar, tvStatus, 3), null, 1).invoke(this) as String? }
            if (downloadedPath != null) {
                zipPath = downloadedPath
                withContext(Dispatchers.Main, ProgressUpdater(tvStatus, progressBar, null, 1))
            } else {
                withContext(Dispatchers.Main) { ModTaskCoroutine2(alertDialog, act, rawUrl, null, 3).invokeSuspend(Unit) }
                return
            }
        } else {
            // Not a downloadable link
            withContext(Dispatchers.Main) { ModTaskCoroutine2(alertDialog, act, rawUrl, null, 3).invokeSuspend(Unit) }
            return
        }

        val targetPackage = if (mod.name.contains("MAX", ignoreCase = true)) "com.dts.freefiremax" else "com.dts.freefireth"
        val pair = ShellExecutor.installZipMod(act, zipPath, targetPackage)
        val shellResult: ShellCommandResult = pair.first
        val installLog: String? = pair.second
        withContext(Dispatchers.Main) { InstallCoroutine(alertDialog, shellResult, act, targetPackage, installLog, null, 1).invokeSuspend(Unit) }
        File(zipPath).delete()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { ModTaskCoroutine2(alertDialog, act, e, null, 4).invokeSuspend(Unit) }
    }
}

suspend fun CoroutineScope.installModFromList(tvStatus: TextView?, act: ModListActivity, alertDialog: AlertDialog, mod: ModDetail, progressBar: LinearProgressIndicator?) {
    tvStatus?.text = "Đang kết nối..."
    try {
        val targetPackage = if (act.gameId == "FFTH") "com.dts.freefireth" else "com.dts.freefiremax"
        
        val localPath: String? = ModLoadTask(act, mod, progressBar!!, tvStatus!!, null).invoke(this) as String?
        if (localPath == null) {
            alertDialog.dismiss()
            act.showInstallResult(false, "Lỗi tải xuống!", mod.name, null)
            return
        }

        mod.path = localPath
        val files: List<String> = withContext(Dispatchers.IO) { FileUtils.extractZip(act, localPath) }
        if (files.isEmpty()) {
            alertDialog.dismiss()
            act.showInstallResult(false, "Lỗi giải nén!", mod.name, null)
            return
        }

        val treeUri: Uri? = act.findWritableUri(targetPackage)

        // ONLY Android 11+ (SDK 30+) AND NO SHIZUKU uses SAF/HIJACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !ShellExecutor.hasShizukuPermission() && act.findWritableUri(targetPackage) != null && treeUri != null) {
            // Luồng HIJACK (SAF) cho Android 11+
            alertDialog.dismiss()
            val installD = AlertDialog.Builder(act).setMessage("Đang cài đặt qua SAF...").setCancelable(false).create()
            val finalPkg = if (act.gameId == "FFTH") "com.dts.freefireth" else "com.dts.freefiremax"
            
            act.lifecycleScope.launch {
                SafInstallTask(installD, act, mod, treeUri, files, finalPkg).invoke(this)
            }
            return
        }

        val installResult = withContext(Dispatchers.IO) { ShellExecutor.installExtractedFiles(act, targetPackage, files, StringBuilder()) }
        alertDialog.dismiss()
        
        if (installResult.first.isSuccess) {
            FileUtils.cleanupExtracted(act)
            act.showInstallResult(true, "Đã cài đặt thành công! ✨", mod.name, null)
        } else {
            val errorMsg = installResult.second
            FileUtils.cleanupExtracted(act)
            act.showInstallResult(false, "Shizuku không thể ghi vào thư mục game. Vui lòng kiểm tra lại quyền!\n\n(CÓ THỂ MOD ĐÃ CÀI HÃY VÀO GAME TEST)", mod.name, errorMsg)
        }
    } catch (e: Exception) {
        alertDialog.dismiss()
        FileUtils.cleanupExtracted(act)
        act.showInstallResult(false, "Lỗi hệ thống: ${e.message}", mod.name, null)
    }
}

/** Installs a mod of the list (code 3) or a keo mod (code 2) while the progress dialog shows. */
class ModInstallCoroutine2 private constructor(
    private val code: Int,
    private val arg0: Any?,
    private val activity: Any,
    private val dialog: AlertDialog,
    private val arg3: Any?,
    private val arg4: Any?,
) : suspend (CoroutineScope) -> Any? {

    constructor(progressText: TextView?, act: ModListActivity, dialog: AlertDialog, mod: ModDetail, progressBar: LinearProgressIndicator?, completion: Continuation<*>?) :
        this(3, progressText, act, dialog, mod, progressBar)

    constructor(mod: ModConfig2, act: KeoHistoryActivity, dialog: AlertDialog, progressBar: LinearProgressIndicator, tvStatus: TextView?, completion: Continuation<*>?) :
        this(2, mod, act, dialog, progressBar, tvStatus)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (code == 3) {
            scope.installModFromList(arg0 as TextView?, activity as ModListActivity, dialog, arg3 as ModDetail, arg4 as LinearProgressIndicator?)
        } else {
            scope.installKeoMod(arg0 as ModConfig2, activity as KeoHistoryActivity, dialog, arg3 as LinearProgressIndicator, arg4 as TextView?)
        }
        return Unit
    }
}
