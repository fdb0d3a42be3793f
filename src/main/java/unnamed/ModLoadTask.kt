/*
 * Runs one of three suspend jobs for the mod list screen, chosen by label. Label 0 reloads the
 * catalog into the activity's list, label 1 downloads one mod while updating the progress views,
 * and any other label posts form data for the native library. Each constructor fills arg0 to arg3
 * in the order its branch casts them back. The catalog branch touches views before and after a
 * switch to IO, so it must start on the main thread; it delegates to ModBackgroundTask kind 4 and
 * expects a ModResult back. The post branch does its network work on the calling dispatcher and
 * reports through ModSyncTask or ErrorCleanup on Main.
 */
package unnamed

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.ModListActivity
import com.nexus.modff.NativeLib
import com.nxtool.vn.R

import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any label other than 0 or 1 reaches the POST branch.
 */
class ModLoadTask private constructor(
    private val label: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : suspend (CoroutineScope) -> Any? {

    constructor(
        activity: ModListActivity,
        mod: ModDetail,
        indicator: LinearProgressIndicator,
        view: TextView,
        completion: Continuation<*>?,
    ) : this(1, activity, mod, indicator, view)

    /**
     * Fixes label 0 and leaves arg1 null; text becomes the language argument of ModBackgroundTask
     * kind 4, and group goes in arg3.
     */
    constructor(
        activity: ModListActivity,
        text: String,
        group: String?,
        completion: Continuation<*>?,
    ) : this(0, activity, null, text, group)

    /**
     * Fixes label 2, with lib in arg0, dialog in arg1, url in arg2 and body in arg3, which is not
     * the parameter order.
     */
    constructor(
        url: String,
        body: String,
        dialog: ProgressDialog,
        lib: NativeLib,
        completion: Continuation<*>?,
    ) : this(2, lib, dialog, url, body)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (label) {
            // Loads the mod list for the current game and group
            0 -> {
                // A null group becomes "", which is then matched literally against each entry's
                // group.
                val group = arg3 as String? ?: ""
                val instance = arg0 as ModListActivity
                // This is the activity's own list, replaced in place further down rather than
                // reassigned.
                val mods = instance.allMods
                // Both views are hidden so only the shimmer placeholder shows while loading.
                instance.rvModList.visibility = View.GONE
                instance.layoutEmpty.visibility = View.GONE
                // The nullable cast means a layout without the shimmer view simply skips the
                // placeholder steps.
                val shimmerRef = instance.findViewById<View>(R.id.shimmerLayout) as ShimmerFrameLayout?
                shimmerRef?.visibility = View.VISIBLE
                shimmerRef?.startShimmer()

                // Suspends on IO; if kind 4 returns anything but a ModResult, the cast throws.
                val catalogResult = withContext(
                    Dispatchers.IO,
                    ModBackgroundTask(instance, arg2 as String, group, null, 4),
                ) as ModResult
                when (catalogResult) {
                    is SuccessResult -> {
                        val catalog = catalogResult.data
                        val updatedMods = ArrayList<ModDetail>()

                        // Tải mod từ thư mục local (ModFolder)
                        val rawLocal = catalog.localMods
                        val localModsList = ArrayList<ModFolder>()
                        // Keeps only entries whose gameId and group both match; each element is
                        // cast, so a foreign type in the list throws.
                        for (obj in rawLocal) {
                            val current = obj as ModFolder
                            if (current.gameId == instance.gameId && current.group == group) {
                                localModsList.add(current)
                            }
                        }
                        // Local entries get an empty author and icon, the fixed category
                        // "Category", version "1.0" and the local flag true, while cloud entries
                        // below get false.
                        for (local in localModsList) {
                            updatedMods.add(
                                ModDetail(
                                    local.id, local.name, "",
                                    local.fileName, "", "Category",
                                    "1.0", local.gameId,
                                    local.uploadedAt, local.downloadUrl,
                                    local.isEncrypted, local.channelId,
                                    local.downloadMessageId, true,
                                    local.group, "",
                                    local.outputPath, local.isPremium
                                )
                            )
                        }

                        // Tải mod từ nguồn cloud nội bộ (CloudModInfo)
                        val rawCloud = catalog.cloudMods
                        val cloudModsList = ArrayList<CloudModInfo>()
                        for (obj in rawCloud) {
                            val current = obj as CloudModInfo
                            if (current.gameId == instance.gameId && current.group == group) {
                                cloudModsList.add(current)
                            }
                        }

                        // Cloud entries also carry layout, image, badge, link and description
                        // fields, which local entries leave at their defaults.
                        val cloudMappedList = cloudModsList.map { cloud ->
                            ModDetail(
                                cloud.id, cloud.name, cloud.authorName,
                                cloud.fileName, cloud.iconUrl, cloud.categoryName,
                                cloud.version, cloud.gameId, cloud.uploadedAt,
                                cloud.downloadUrl, cloud.isEncrypted, cloud.channelId,
                                cloud.downloadMessageId, false,
                                cloud.group, cloud.encType,
                                cloud.outputPath, cloud.isPremium,
                                cloud.layoutType, cloud.aspectRatio, cloud.imageUrlB, cloud.badge,
                                cloud.linkUrl, cloud.descriptionHtml, cloud.isTextOnly
                            )
                        }
                        // Local mods come first in the list, followed by cloud mods.
                        updatedMods.addAll(cloudMappedList)

                        // Clearing then refilling replaces the contents, so a catalog with no
                        // matching entries leaves the list empty.
                        mods.clear()
                        mods.addAll(updatedMods)

                        shimmerRef?.stopShimmer()
                        shimmerRef?.visibility = View.GONE

                        // initialized is reset before filterMods runs with an empty query, which
                        // rebuilds the shown list from the full set.
                        instance.initialized = false
                        ModListActivity.filterMods(instance, "")
                    }
                    is ErrorResult -> {
                        // On error the list stays hidden, the empty layout appears and a long
                        // toast shows the result's message.
                        instance.initialized = false
                        shimmerRef?.stopShimmer()
                        shimmerRef?.visibility = View.GONE
                        instance.rvModList.visibility = View.GONE
                        instance.layoutEmpty.visibility = View.VISIBLE
                        val errorMessage = catalogResult.message
                        Toast.makeText(instance, "❌ Lỗi: $errorMessage", Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Downloads a mod while updating the progress views
            1 -> {
                val instance = arg0 as ModListActivity
                val mod = arg1 as ModDetail
                // Only these fields are copied, so every other CloudModInfo field takes its
                // default value.
                val cloudModInfo = CloudModInfo(
                    mod.id, mod.name, mod.authorName, mod.fileName,
                    mod.iconUrl, mod.categoryName, mod.version, mod.gameId, downloadUrl = mod.downloadUrl
                )

                // The progress bar and text view are wrapped into a listener that is handed to
                // InstallStepTask.
                val progressCallback = DownloadProgressListener(
                    instance,
                    arg2 as LinearProgressIndicator,
                    arg3 as TextView,
                    3
                )

                // The install result becomes invoke's return value, and the switch to IO keeps the
                // download off the main thread.
                return withContext(
                    Dispatchers.IO,
                    InstallStepTask(cloudModInfo, instance, progressCallback, null, 1),
                )
            }
            // Posts form data and passes the response on to the UI
            else -> {
                val lib = arg0 as NativeLib
                val dialog = arg1 as ProgressDialog
                // Declared outside the try so the catch can disconnect it.
                var connection: HttpURLConnection? = null
                try {
                    connection = URL(arg2 as String).openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 15000
                    connection.doOutput = true
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36")
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    // The body is sent as given, in UTF-8, with no encoding here, so the caller
                    // must pass already form-encoded text.
                    connection.outputStream.write((arg3 as String).toByteArray())
                    connection.outputStream.flush()
                    connection.outputStream.close()
                    // A status other than 200 yields an empty body rather than an error, and
                    // ModSyncTask still receives it.
                    val statusBody = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        connection.inputStream.bufferedReader().readText().trim()
                    } else {
                        ""
                    }
                    // On success the open connection is handed to ModSyncTask with variant 3 on
                    // Main, without being disconnected here.
                    withContext(
                        Dispatchers.Main,
                        ModSyncTask(dialog, statusBody, lib, connection, null, 3),
                    )
                } catch (e: Exception) {
                    connection?.disconnect()
                    // Any failure, after disconnecting, runs ErrorCleanup variant 9 on Main with
                    // the dialog and lib.
                    withContext(
                        Dispatchers.Main,
                        ErrorCleanup(dialog, lib, null, 9),
                    )
                }
            }
        }
        // Labels 0 and 2 end here with Unit, while label 1 returns its install result above.
        return Unit
    }
}
