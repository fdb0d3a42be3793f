/*
 * Fills the gallery activity's shared mod list for the current tab and refreshes its display on
 * the main thread. run reads the settings first. On the own-mods tab with local support on, it
 * appends locally stored mods and shows them early. It then fetches one page of up to 50 mods from
 * the server, decrypts the reply through NativeLib and merges the entries by id. On the own tab it
 * also saves completed mods in the background, drops unfinished entries the server no longer
 * lists, and sorts the list. A caught exception shows the load error instead.
 */
package unnamed

import android.content.SharedPreferences
import com.nexus.modff.CustomModGalleryActivity
import com.nexus.modff.NativeLib
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the custom mod list into the activity: local mods first (own tab only),
 * then the server list, which is merged into the existing entries.
 */
internal class CustomModLoader(
    private val activity: CustomModGalleryActivity,
    private val currentGame: String,
    private val prefs: SharedPreferences,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Runs the whole load inside the given scope and returns Unit once run finishes, so the object
     * can be launched as a suspend block.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        run(scope)
        return Unit
    }

    /**
     * Set at the start of run with the current game key; getConnectUrl and decryptAndParse below
     * depend on that key being set first.
     */
    private lateinit var nativeLib: NativeLib
    private var localModSupportEnabled: Boolean = false
    private var maxLocalMods: Int = 0

    suspend fun run(scope: CoroutineScope) {
        // This is the activity's own list, changed in place, so showLoadedMods sees every
        // addition, replacement and removal.
        val modList = activity.allMods

        try {
            // Initialize native bridge and local mod settings
            nativeLib = NativeLib(activity).apply { setCurrentKey(currentGame) }
            localModSupportEnabled = prefs.getBoolean("enable_local_custom_mods", false)
            // Falls back to 5 when unset; it is passed on as the limit to saveCompletedModLocally.
            maxLocalMods = prefs.getInt("max_local_custom_mods", 5)

            // First load local mods
            if (activity.currentTab == 1 && localModSupportEnabled) {
                // Missing fields get fallbacks: game becomes "FFTH", status and createdAt become
                // empty, and downloadUrl and errorMsg become null.
                val localMods = ImageCacheCleaner.loadLocalCustomMods(activity).map { json ->
                    ModFile(
                        id = json.optInt("id"),
                        deviceId = json.optString("device_id"),
                        game = json.optString("game", "FFTH"),
                        status = json.optString("status", ""),
                        createdAt = json.optString("created_at", ""),
                        downloadUrl = json.optString("download_url", null),
                        modData = json.optJSONObject("mod_data"),
                        errorMsg = json.optString("error_msg", null)
                    )
                }
                modList.addAll(localMods)
                // Shows local mods before the network request, so they appear even while the
                // server call is slow or fails.
                withContext(Dispatchers.Main) {
                    activity.showLoadedMods()
                }
            }

            // Update from API
            val page = 1
            val limit = 50
            // Tab 0 asks for public mods and any other tab asks for the user's own; only page 1 is
            // fetched.
            val urlSpec = nativeLib.getConnectUrl(
                if (activity.currentTab == 0) "get_public_custom_mods" else "get_my_custom_mods",
                "page=$page&limit=$limit"
            )
            val conn = URL(urlSpec).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000

            // A non-200 response skips the merge but still disconnects and shows the list as it
            // stands.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val json = nativeLib.decryptAndParse(
                    conn.inputStream.bufferedReader().use { it.readText() }.trim()
                )
                if (json.optString("status") == "success") {
                    val jsonModsArr = json.optJSONArray("mods")
                    if (jsonModsArr != null) {
                        val apiIds = mutableSetOf<Int>()

                        for (i in 0 until jsonModsArr.length()) {
                            val jsonObj = jsonModsArr.getJSONObject(i)
                            val mod = ModFile(
                                id = jsonObj.optInt("id"),
                                deviceId = jsonObj.optString("device_id"),
                                game = jsonObj.optString("game", "FFTH"),
                                status = jsonObj.optString("status", ""),
                                createdAt = jsonObj.optString("created_at", ""),
                                downloadUrl = jsonObj.optString("download_url", null),
                                modData = jsonObj.optJSONObject("mod_data"),
                                errorMsg = jsonObj.optString("error_msg", null)
                            )
                            apiIds.add(mod.id)

                            // Merge by id: if the list holds id 7 and the server returns id 7, the
                            // server entry replaces it in place; a new id 9 is appended at the
                            // end.
                            val existingIndex = modList.indexOfFirst { it.id == mod.id }
                            if (existingIndex != -1) {
                                modList[existingIndex] = mod
                            } else {
                                modList.add(mod)
                            }

                            if (activity.currentTab == 1 && localModSupportEnabled && mod.status == "completed") {
                                mod.downloadUrl?.takeIf { it.isNotEmpty() }?.let {
                                    // Saving runs on the IO dispatcher and is not awaited, so it
                                    // can finish after the list is shown.
                                    scope.launch(Dispatchers.IO) {
                                        activity.saveCompletedModLocally(jsonObj, mod, maxLocalMods)
                                    }
                                }
                            }
                        }

                        // Drop unfinished mods that the server no longer lists
                        if (activity.currentTab == 1 && localModSupportEnabled) {
                            // Completed mods stay even if absent from the response; a local entry
                            // with id 4 that is not completed and not returned is removed.
                            modList.removeAll { it.status != "completed" && !apiIds.contains(it.id) }

                            if (modList.size > 1) {
                                // Sorting happens only on the own tab after pruning; lists of zero
                                // or one entry are left unsorted.
                                Collections.sort(modList, ComparatorFactory(3))
                            }
                        }
                    }
                }
            }
            conn.disconnect()

            withContext(Dispatchers.Main) {
                activity.showLoadedMods()
            }
        } catch (e: Exception) {
            // Mods added before the failure stay in the list; only the error display is shown.
            withContext(Dispatchers.Main) {
                activity.showModLoadError()
            }
        }
    }
}
