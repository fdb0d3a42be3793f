/*
 * Copies the game's banner images into the activity's cache directory and hands the readable ones
 * to BannerModActivity for display. loadBanners checks shell and folder access, shows UI states on
 * the main dispatcher, clears the cache, then fills pngPaths either through
 * activity.copyBannersFromApp or by listing and copying each file through ShellExecutor.
 * BannerCacheLoader is a suspend lambda over a CoroutineScope that only runs loadBanners and
 * yields Unit.
 */
package unnamed

import android.graphics.BitmapFactory
import com.nexus.modff.BannerModActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBanners(activity: BannerModActivity) {
                val hasShellAccess = ShellExecutor.hasShizukuPermission()
                val hasFolderAccess = isGameAvailable(activity, activity.gamePackage)
                // With neither access path the loader stops after showing the no-access state,
                // before the cache is touched.
                if (!hasShellAccess && !hasFolderAccess) {
                    withContext(Dispatchers.Main) { activity.showNoAccessState() }
                    return
                }
                withContext(Dispatchers.Main) { activity.showLoadingState() }

                val bannerCacheDir = activity.cacheDir
                val bannerCacheDirPath = bannerCacheDir.absolutePath
                // Trailing slashes are trimmed so the prefix removal below matches: "/x/banners/"
                // becomes "/x/banners", and "/x/banners/a/b.png" then maps to "a/b.png".
                val customBannerDir = activity.imageCacheDir.trimEnd('/')
                // The whole cache directory is wiped and recreated, so pngPaths ends up holding
                // only files copied in this run.
                bannerCacheDir.deleteRecursively()
                bannerCacheDir.mkdirs()
                val pngPaths = mutableListOf<File>()

                // Shell access wins when both are available; the folder copy runs only without it.
                if (hasFolderAccess && !hasShellAccess) {
                    withContext(Dispatchers.Main) { activity.showAppCopyState() }
                    val gameCacheFiles = withContext(Dispatchers.IO) {
                        activity.copyBannersFromApp(activity.gamePackage, bannerCacheDir)
                    }
                    pngPaths.addAll(gameCacheFiles)
                } else {
                                // find lists regular files under the banner folder, skipping any
                                // CDNICON subtree; blank output lines are dropped.
                                val bannerPaths = ShellExecutor.runCommand("find '$customBannerDir' -not -path '*/CDNICON/*' -type f")
                            .output.filter { it.isNotBlank() }
                            withContext(Dispatchers.Main) { activity.onBannerFilesFound(bannerPaths) }

                            for ((index, filePath) in bannerPaths.withIndex()) {
                                val filename = filePath.removePrefix("$customBannerDir/")
                                val outputFile = File(bannerCacheDirPath, filename)
                                // The relative path keeps subfolders, so they are recreated under
                                // the cache before cat writes into them.
                                outputFile.parentFile?.mkdirs()
                                // Single quotes inside the paths are escaped for the shell
                                ShellExecutor.runCommand(
                                    "cat '${filePath.replace("'", "'\\''")}' > '${outputFile.absolutePath.replace("'", "'\\''")}'"
                                )
                                // A missing or empty output file is left out of pngPaths but still
                                // counts toward progress.
                                if (outputFile.exists() && outputFile.length() > 0) {
                                    // Only the image bounds are decoded to tell valid images from broken files
                                    val options = BitmapFactory.Options().apply {
                                        inJustDecodeBounds = true
                                    }
                                    BitmapFactory.decodeFile(outputFile.absolutePath, options)
                                    // A non-positive width or height means the decoder could not
                                    // read the file, so it is deleted rather than shown.
                                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                                        outputFile.delete()
                                    } else {
                                        pngPaths.add(outputFile)
                                    }
                                }
                                // Progress is reported every ten files
                                if (index % 10 == 0) {
                                    // Index 0 is reported too, so with 25 files updates go out at
                                    // 0, 10 and 20, and the last files only appear through
                                    // showBanners.
                                    withContext(Dispatchers.Main) {
                                        activity.updateCopyProgress(index, bannerPaths, pngPaths)
                                    }
                                }
                            }
                }

                withContext(Dispatchers.Main) { activity.showBanners(pngPaths) }
}

// The game's data folder is reachable through a folder (SAF) grant
private fun isGameAvailable(activity: BannerModActivity, gamePackage: String) =
    AppDataLocator.hasDataAccess(activity, gamePackage)

class BannerCacheLoader(
    private val activity: BannerModActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        loadBanners(activity)
        return Unit
    }
}
