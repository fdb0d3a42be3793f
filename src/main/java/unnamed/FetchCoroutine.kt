/*
 * Runs one of three network tasks as a suspendable coroutine body, chosen by an integer kind. Each
 * task opens an HttpURLConnection, reads the whole response, and then switches to Dispatchers.Main
 * to hand the result to its activity. The two keyed tasks give NativeLib the key before asking it
 * for the request URL, and they decrypt the body with the same NativeLib instance. The image task
 * turns the downloaded bytes into a data URL.
 */
package unnamed

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import com.nexus.modff.CustomModGalleryActivity
import com.nexus.modff.KeoHistoryActivity
import com.nexus.modff.NativeLib
import com.nexus.modff.WebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the collector has taken the value, so whoever emits follows the collector's pace.
 */
suspend fun emitValue(value: Any?, collector: FlowCollector<Any?>) {
    collector.emit(value)
}

/**
 * Gallery fetch: it sets the key, builds the URL, sends a GET, decrypts the body, and on success
 * passes the "data" object to a kind-3 ModTaskCoroutine on the main thread.
 */
private suspend fun fetchItems(activity: CustomModGalleryActivity, key: String) {
    try {
        val nativeLib = NativeLib(activity)
        // The key is stored before getConnectUrl runs, so the URL is built with it in this
        // instance.
        nativeLib.setCurrentKey(key)
        val connectUrl = nativeLib.getConnectUrl("get_items", "")
        val url = URL(connectUrl)
        val conn = url.openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "GET"
            // Both the connect and read timeouts are 10 seconds.
            connectTimeout = 10000
            readTimeout = 10000
        }
        // Only status 200 is read. Any other code ends the call without updating the UI.
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            val reader = BufferedReader(InputStreamReader(conn.inputStream, ByteCharsets.UTF_8))
            // The whole body is read into one string, and use closes the reader even if reading
            // fails.
            val encryptedResponse = StringUtils.normalize(reader.use { it.readText() }).toString()
            val resObj = nativeLib.decryptAndParse(encryptedResponse)
            // optString returns "" when status is missing, so only an exact "success" goes on.
            if (resObj.optString("status") == "success") {
                // If "data" is missing, an empty JSONObject is passed instead of null.
                withContext(
                    Dispatchers.Main,
                    ModTaskCoroutine(activity, resObj.optJSONObject("data") ?: JSONObject(), null, 3)
                )
            }
        }
        conn.disconnect()
    } catch (e: Exception) {
        // Errors are only logged, and the gallery gets no callback.
        e.printStackTrace()
    }
}

/**
 * Same request pattern as the gallery fetch. The activity's currentTab goes into the query as
 * type, and results are appended to activity.keoList.
 */
private suspend fun fetchKeoStatus(activity: KeoHistoryActivity, key: String) {
    try {
        val nativeLib = NativeLib(activity)
        nativeLib.setCurrentKey(key)
        val connectUrl = nativeLib.getConnectUrl("get_keo_status", "type=" + activity.currentTab)
        val url = URL(connectUrl)
        val conn = url.openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "GET"
            connectTimeout = 10000
            readTimeout = 10000
        }
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            val encryptedResponse =
                StringUtils.normalize(BufferedReader(InputStreamReader(conn.inputStream, ByteCharsets.UTF_8)).use { it.readText() })
                    .toString()
            val resObj = nativeLib.decryptAndParse(encryptedResponse)

            if (resObj.optString("status") == "success") {
                // If there is no "mods" array, the list stays unchanged but publishKeos(0) still
                // runs.
                resObj.optJSONArray("mods")?.let { modsArr ->
                    run {
                        // Entries are added in array order after any items already in keoList,
                        // since the list is not cleared here.
                        for (i in 0 until modsArr.length()) {
                            val item = modsArr.getJSONObject(i)
                            activity.keoList.add(
                                ModConfig2(
                                    Objects.requireNonNull(item.optString("id")),
                                    Objects.requireNonNull(item.optString("game", "FFTH")),
                                    Objects.requireNonNull(item.optString("image_url", "")),
                                    Objects.requireNonNull(item.optString("texture_url", "")),
                                    Objects.requireNonNull(item.optString("download_url", "")),
                                    Objects.requireNonNull(item.optString("status", "")),
                                    Objects.requireNonNull(item.optString("created_at", ""))
                                )
                            )
                        }
                    }
                }
            }
        }
        conn.disconnect()
        // Code 0 is sent after a non-200 reply or a non-success status too, so it does not mean
        // items were added.
        withContext(Dispatchers.Main) { activity.publishKeos(0) }
    } catch (e: Exception) {
        // Any exception, including a decrypt or parse failure, reports code 1 on the main thread.
        withContext(Dispatchers.Main) { activity.publishKeos(1) }
    }
}

/**
 * Waits 4 seconds, slides the view up 300 px over 400 ms, and removes it from the container once
 * the animation ends.
 */
private suspend fun animateOut(view: View, container: ViewGroup) {
    delay(4000)
    view.animate().translationY(-300f).setDuration(400).withEndAction { container.removeView(view) }.start()
}

private suspend fun fetchImage(imageUrl: String, activity: WebViewActivity) {
    try {
        var base64Image = imageUrl
        // Remote images are inlined as data URLs; anything else is passed on unchanged
        if (imageUrl.startsWith("http")) {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.connect()
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream: InputStream = connection.inputStream
                // available() may be 0, so the starting buffer is never smaller than 8192 bytes.
                val buffer = ByteArrayOutputStream(maxOf(8192, inputStream.available()))
                inputStream.use { it.copyTo(buffer) }
                val imageBytes = buffer.toByteArray()
                // NO_WRAP keeps line breaks out of the data URL.
                val encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
                // With no Content-Type header, image/png is assumed.
                val mimeType = connection.contentType ?: "image/png"
                base64Image = "data:$mimeType;base64,$encoded"
            }
            connection.disconnect()
        }
        // If the reply is not 200, or the input did not start with "http", the original string is
        // handed to the kind-13 task unchanged.
        withContext(Dispatchers.Main, ModTaskCoroutine(base64Image, activity, null, 13))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

class FetchCoroutine private constructor(
    private val kind: Int,
    private val activity: Any,
    private val text: String,
) : suspend (CoroutineScope) -> Any? {

    constructor(activity: CustomModGalleryActivity, key: String, completion: Continuation<*>?, kind: Int) :
        this(kind, activity, key)

    constructor(activity: KeoHistoryActivity, key: String, completion: Continuation<*>?, kind: Int) :
        this(kind, activity, key)

    constructor(imageUrl: String, activity: WebViewActivity, completion: Continuation<*>?, kind: Int) :
        this(kind, activity, imageUrl)

    /**
     * The casts need kind to match the activity given. For example, kind 2 built with a
     * KeoHistoryActivity throws ClassCastException, which is not caught here.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            2 -> fetchItems(activity as CustomModGalleryActivity, text)
            3 -> fetchKeoStatus(activity as KeoHistoryActivity, text)
            else -> fetchImage(text, activity as WebViewActivity)
        }
        return Unit
    }
}
