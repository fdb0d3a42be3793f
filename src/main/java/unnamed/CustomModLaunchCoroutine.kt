package unnamed

import android.os.Build
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.CustomModGalleryActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the custom mod launch flow: local resolve -> download fallback -> install

class CustomModLaunchCoroutine(
    private val activity: CustomModGalleryActivity,
    private val modInfo: ModFile,
    private val statusText: TextView,
    private val progressIndicator: LinearProgressIndicator,
    private val dialog: AppDialog,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        run(scope)
        return Unit
    }

    suspend fun run(scope: CoroutineScope) {
        // A downloaded ZIP, deleted also when the install throws
        var downloadedZip: String? = null
        try {
            val customModId = modInfo.id

            // Check local cache first
            val appFilesDir = activity.filesDir
            // Cached mods live under filesDir/saved_custom_mods. If mkdirs fails, the cached ZIP
            // cannot exist, so the flow falls through to downloading.
            val modsDir = File(appFilesDir, "saved_custom_mods")
            if (!modsDir.exists()) modsDir.mkdirs()

            // The cache key is the mod id. For example, id 42 resolves to
            // saved_custom_mods/mod_42/mod_data.zip.
            val expectedZipPath = File(modsDir, "mod_${customModId}/mod_data.zip")
            var modPath = if (expectedZipPath.exists()) expectedZipPath.absolutePath else null

            // This flag decides cleanup at the end: a cached ZIP is kept and a downloaded one is
            // deleted.
            val isLocallyResolved: Boolean
            if (modPath != null && File(modPath).exists()) {
                // Skip download - file already cached
                withContext(Dispatchers.Main, ProgressUpdater(statusText, progressIndicator, null, 0))
                isLocallyResolved = true
            } else {
                isLocallyResolved = false
                // Download the mod, wrapped into a download descriptor
                val downloadMod = CloudModInfo(
                    "custom_mod_${modInfo.id}",
                    "Custom Mod Skin",
                    "", "", "", "", "",
                    gameId = modInfo.game,
                    downloadUrl = modInfo.name
                )
                modPath = withContext(
                    Dispatchers.IO,
                    ModTaskCoroutine2(
                        downloadMod,
                        activity,
                        ProgressUpdateAction(scope, progressIndicator, statusText, 0),
                        null,
                        1
                    )
                ) as String?
                downloadedZip = modPath
            }

            // A null path means the download produced no file. The dialog is told and nothing is
            // installed or deleted.
            if (modPath == null) {
                withContext(Dispatchers.Main, ModTaskCoroutine(dialog, activity, null, 4))
                return
            }

            // Install to game data
            withContext(Dispatchers.Main, ProgressUpdater(statusText, progressIndicator, null, 1))

            val packageId = if (modInfo.game.contains("MAX", true)) "com.dts.freefiremax" else "com.dts.freefireth"
            val treeUri = AppDataLocator.getDataUri(activity, packageId)

            // The SAF path is used only on API 30+ without Shizuku and with a granted tree URI
            val installed: Boolean
            // Any other case goes through ShellExecutor: below API 30, when Shizuku permission is
            // granted, or when no tree URI was granted.
            if (Build.VERSION.SDK_INT >= 30 && !ShellExecutor.hasShizukuPermission() && treeUri != null) {
                val extractedFiles = FileUtils.extractZip(activity, modPath)
                val baseName = FileUtils.getBaseName(File(modPath))

                // Extract into the external cache dir, falling back to the internal cache dir
                val externalDir = activity.externalCacheDir
                    ?: activity.cacheDir
                // Each tag gets its own extraction folder. For example, tag "abc" gives
                // <cache>/mod_extract_abc, and an empty tag extracts into the cache root.
                val extractedPath = if (baseName.isNotEmpty()) {
                    val targetDir = File(externalDir, "mod_extract_$baseName")
                    targetDir.absolutePath
                } else {
                    externalDir.absolutePath
                }

                installed = withContext(
                    Dispatchers.IO,
                    InstallCoroutine(activity, treeUri, extractedFiles, packageId, extractedPath, null, 3)
                ) as Boolean

                withContext(Dispatchers.Main, ModRunTask(dialog, installed, activity, packageId, null))
            } else {
                val (success, errorMsg) = ShellExecutor.installZipMod(activity, modPath, packageId)
                withContext(
                    Dispatchers.Main,
                    InstallCoroutine(dialog, success, activity, packageId, errorMsg, null, 0)
                )
            }

            // Clean up downloaded ZIP (don't delete cached mods)
            if (!isLocallyResolved) {
                File(modPath).delete()
            }

        } catch (e: Exception) {
            downloadedZip?.let { File(it).delete() }
            // Any exception from resolve, download or install is reported on the main thread.
            withContext(Dispatchers.Main, ModTaskCoroutine2(dialog, activity, e, null, 2))
        }
    }
}
