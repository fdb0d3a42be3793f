/*
 * Runs one of several suspend jobs chosen by kind, packaged as a function object that callers pass
 * to withContext or a coroutine builder. Each public constructor packs its arguments into number
 * and the untyped slots arg0 to arg2. invoke casts the slots back to the types its branch expects,
 * so a kind paired with slots of other types throws ClassCastException. The view branches (0 and
 * 3) must run on the main thread. Branches 2 and 5 and the image branch do blocking file, network
 * or decode work on whatever dispatcher invokes them, and switch to Main only for their results or
 * errors.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.KeyEvent
import android.widget.TextView

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.nexus.modff.BannerModActivity
import com.nexus.modff.ModListActivity
import com.nexus.modff.NativeLib
import com.nexus.modff.WebViewActivity

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * kind selects the branch in invoke, and any kind outside 0 to 5 falls to the base64 image branch;
 * the completion argument of every public constructor is dropped.
 */
@OptIn(InternalCoroutinesApi::class)
class ModBackgroundTask private constructor(
    private val kind: Int,
    private val number: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * The callback is typed as KeyEvent.Callback, so an Activity (kind 0) and a View such as the
     * progress bar (kind 3) both fit in arg0.
     */
    constructor(
        callback: KeyEvent.Callback,
        number: Int,
        arg1: Any?,
        arg2: Any?,
        completion: Continuation<*>?,
        kind: Int,
    ) : this(kind, number, callback, arg1, arg2)

    /**
     * Fixes kind 1, with the collector in arg1 and the flow in arg2, leaving arg0 null and number
     * 0.
     */
    constructor(
        collector: FlowCollector<*>,
        flow: ChannelFlow<*>,
        completion: Continuation<*>?,
    ) : this(1, 0, null, collector, flow)

    /**
     * Serves kind 4, kind 5 and the image branch; number stays 0 and text lands in arg2, where it
     * is read as the group, the native library tag or the referer.
     */
    constructor(
        arg0: Any?,
        arg1: Any?,
        text: String,
        completion: Continuation<*>?,
        kind: Int,
    ) : this(kind, 0, arg0, arg1, text)

    /**
     * Fixes kind 2, with the mod JSON in arg0, the Context in arg1 and the download URL in arg2;
     * number goes to ModUrlUtils.cleanup.
     */
    constructor(
        root: JSONObject,
        context: Context,
        number: Int,
        url: String,
        completion: Continuation<*>?,
    ) : this(2, number, root, context, url)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            // Shows how far the banner scan has got
            0 -> {
                val loadingStateText = (arg0 as BannerModActivity).tvLoadingState
                // number is zero-based, so number 4 with 10 inputs and 3 images found shows 5/10
                // and 3.
                loadingStateText.text = "Đang xử lý ${number + 1}/${(arg1 as List<*>).size}, tìm được ${(arg2 as List<*>).size} ảnh..."
            }
            // Collects the channel flow's produced values into the collector
            1 -> {
                val collector = arg1 as FlowCollector<Any?>
                val flow = arg2 as ChannelFlow<Any?>
                // produceImpl starts the flow's producer in scope, and emitAll drains the returned
                // channel into the collector until the channel closes.
                collector.emitAll(flow.produceImpl(scope))
            }
            // Stores the mod metadata and downloads its zip if missing
            2 -> {
                val realUrl = arg2 as String
                val context = arg1 as Context
                val root = arg0 as JSONObject
                try {
                    // optInt yields 0 when "id" is absent, so every such mod shares the directory
                    // mod_0.
                    val id = root.optInt("id")
                    val baseModsDir = File(context.filesDir, "saved_custom_mods")
                    // Runs before the zip check, so cleanup happens even when no download follows.
                    ModUrlUtils.cleanup(context, number, 1)
                    val modDir = File(baseModsDir, "mod_$id")
                    if (!modDir.exists()) modDir.mkdirs()
                    val metadataFile = File(modDir, "metadata.json")
                    // The metadata is rewritten on every call, even when the zip already exists.
                    metadataFile.writeText(root.toString())
                    val zipFile = File(modDir, "mod_data.zip")
                    // An existing zip or an empty URL ends the task after the metadata write, so
                    // each id's zip is fetched at most once.
                    if (zipFile.exists() || realUrl.length <= 0) return Unit
                    val connection = URL(realUrl).openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    // Any status other than 200 returns quietly, leaving the metadata without a
                    // zip.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return Unit
                    // Written beside the zip and renamed once whole, so a cut download leaves no zip
                    val partFile = File(modDir, "mod_data.zip.part")
                    connection.inputStream.use { input ->
                        FileOutputStream(partFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    partFile.renameTo(zipFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown after logging, so the calling coroutine fails with the same
                    // exception.
                    throw e
                }
            }
            // Shows download progress
            3 -> {
                val progress = number
                val progressBar = arg0 as LinearProgressIndicator?
                progressBar?.setProgress(progress)
                val progressText = arg1 as TextView?
                progressText?.text = "${arg2 as String} ($progress%)"
            }
            // Loads the mod catalog in the background
            4 -> {
                val activity = arg0 as ModListActivity
                val requestedLang = arg1 as String
                val requestedGameId = activity.gameId
                val requestedGroup = arg2 as String
                // gameId is read from the activity at call time, and ModSyncTask's result becomes
                // invoke's return value, which ModLoadTask casts to ModResult.
                return withContext(
                    Dispatchers.IO,
                    ModSyncTask(activity, requestedLang, requestedGameId, requestedGroup, null, 0),
                )
            }
            // Fetches a page and hands its body to the native library
            5 -> {
                val lib = arg1 as NativeLib
                try {
                    val connection = URL(arg0 as String).openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 15000
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36")
                    // HttpURLConnection throws from inputStream on error statuses such as 404, so
                    // those reach the catch, not the library.
                    val responseBody = connection.inputStream.bufferedReader().use { it.readText() }.trim()
                    connection.disconnect()
                    // Called on the current dispatcher, not switched to Main.
                    lib.onResponseReceived(responseBody, arg2 as String)
                } catch (e: Exception) {
                    // Any failure, including a malformed URL or an error status, runs
                    // ModLoadAction with kind 1 on the main thread.
                    withContext(Dispatchers.Main, ModLoadAction(lib, null, 1))
                }
            }
            // Saves an image given as a base64 data URL
            else -> {
                val url = arg0 as String
                val activity = arg1 as WebViewActivity
                val referer = arg2 as String
                try {
                    // substringAfter returns the whole string when "base64," is missing, and input
                    // that is not valid base64 makes decode throw into the catch.
                    val decoded = Base64.decode(url.substringAfter("base64,"), Base64.DEFAULT)
                    // decodeByteArray returns null for bytes it cannot read as an image, and that
                    // null is passed on to saveBitmap.
                    val bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    val saved = WebViewActivity.saveBitmap(activity, bitmap, referer)
                    // The toast coroutine's invokeSuspend is called directly, inside a main-thread
                    // context.
                    withContext(Dispatchers.Main) { SaveImageToastCoroutine(saved, activity, referer, null).invokeSuspend(Unit) }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main, ErrorCleanup(activity, e, null, 12))
                }
            }
        }
        // Only kind 4 returns a result of its own; every other branch ends here with Unit.
        return Unit
    }
}
