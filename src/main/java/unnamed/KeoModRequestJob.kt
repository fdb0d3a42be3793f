/*
 * Sends a form POST carrying image and thumbnail to a URL that NativeLib builds for
 * "request_keo_mod". The decrypted reply goes to ModTaskCoroutine on the main dispatcher. run with
 * a non-zero mode shows the progress bar on the caller's thread, then reruns itself with mode 0 on
 * the IO dispatcher. A non-200 response shows ErrorToastTask with code 0, and an exception shows
 * it with code 1.
 */
package unnamed

import android.content.Context
import android.view.View

import com.nexus.modff.NativeLib
import com.nexus.modff.WebViewActivity

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeoModRequestJob(
  private val activity: WebViewActivity,
  private val game: String,
  private val image: String,
  private val thumbnail: String,
  private val mode: Int
) {
  suspend fun run() {
    // Mode 0 sends the request; any other mode shows the progress bar and runs mode 0 on the IO dispatcher
    if (mode == 0) {
      request()
    } else {
      activity.progressBar.visibility = View.VISIBLE
      withContext(Dispatchers.IO) { KeoModRequestJob(activity, game, image, thumbnail, 0).run() }
    }
  }

  private suspend fun request() {
    try {
      // A missing key falls back to an empty string before NativeLib receives it.
      val key =
        activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("saved_key", "") ?: ""

      val nativeLib = NativeLib(activity)
      nativeLib.setCurrentKey(key)

      val connectUrl = nativeLib.getConnectUrl("request_keo_mod", "game=$game")
      val url = URL(connectUrl)
      val connection = url.openConnection() as HttpURLConnection
      connection.requestMethod = "POST"
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

      // Both values are URL-encoded so that any & or = inside them can't split the form fields.
      val postData = "image=${URLEncoder.encode(image, "UTF-8")}&thumbnail=${URLEncoder.encode(thumbnail, "UTF-8")}"
      connection.outputStream.use { os ->
        os.write(postData.toByteArray())
        os.flush()
      }
      val responseCode = connection.responseCode
      if (responseCode == HttpURLConnection.HTTP_OK) {
        // The body is reversed in full before decryptAndParse sees it.
        val response = connection.inputStream.bufferedReader().use { it.readText() }
          .reversed()
        val result = nativeLib.decryptAndParse(response)
        withContext(Dispatchers.Main, ModTaskCoroutine(activity, result, null, 11))
      } else {
        withContext(Dispatchers.Main) { ErrorToastTask(activity, null, 0).invoke() }
      }
      connection.disconnect()
    } catch (e: Exception) {
      e.printStackTrace()
      withContext(Dispatchers.Main) { ErrorToastTask(activity, null, 1).invoke() }
    }
  }
}
