package unnamed

import com.nexus.modff.MainActivity
import com.nexus.modff.NativeLib
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * MainActivity's startup work against the server: the remote settings (links into AppPrefs through
 * NativeLib.applyRemoteSettings, then the force-update check) and the two games' mod counts shown
 * on the menu (ModTaskCoroutine2 case 5). The requests run on the IO dispatcher.
 */
class StartupCoroutine(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    label: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val lib = activity.nativeLib
        // A null answer (no connection, non-200, parse failure) skips the settings and the update
        // check but not the counts.
        val settings = withContext(Dispatchers.IO) { fetchJson(lib, "settings", "") }
        if (settings != null) {
            lib.applyRemoteSettings(activity, settings)
            val remoteVersion = settings.optString("version")
            val updateUrl = settings.optString("update_url")
            val localVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            // Any difference, a newer local build included, shows the dialog; an empty version or
            // link never does.
            if (remoteVersion.isNotEmpty() && updateUrl.isNotEmpty() && remoteVersion != localVersion) {
                lib.showForceUpdateDialog(activity, settings.optString("update_message"), updateUrl)
            }
        }
        // Holders let the IO block set the counts that the main-thread step reads.
        val ffCount = ModCount()
        val ffMaxCount = ModCount()
        withContext(Dispatchers.IO) {
            // A failed fetch or a missing "mods" array counts as 0, not as an error.
            ffCount.count = fetchJson(lib, "get_mods", "game=FFTH")?.optJSONArray("mods")?.length() ?: 0
            // Sequential: the second request starts only after the first ends, and each may wait
            // 15 s to connect and 15 s per read.
            ffMaxCount.count = fetchJson(lib, "get_mods", "game=FFMAX")?.optJSONArray("mods")?.length() ?: 0
        }
        // The counts are shown on the main thread by case 5.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ModTaskCoroutine2(activity, ffCount, ffMaxCount, null, 5) as suspend CoroutineScope.() -> Any?)
        return Unit
    }

    /** The parsed answer of one server action, or null on a non-200 answer or any failure. */
    private fun fetchJson(lib: NativeLib, action: String, query: String): JSONObject? = try {
        // Any exception here, a bad URL or a timeout included, gives null.
        val connection = URL(lib.getConnectUrl(action, query)).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        try {
            if (connection.responseCode == 200) {
                lib.decryptAndParse(connection.inputStream.bufferedReader().use { it.readText() })
            } else {
                null
            }
        } finally {
            // Disconnects after every answer, 200 or not.
            connection.disconnect()
        }
    } catch (e: Exception) {
        null
    }
}
