package unnamed

import android.content.Context
import java.io.File
import org.json.JSONObject

/**
 * The completed custom mods kept on the device: filesDir/saved_custom_mods/mod_<id>/ holds the
 * server's entry (mod_info.json) and its zip (mod_data.zip).
 */
object ImageCacheCleaner {
    @JvmStatic
    fun loadLocalCustomMods(context: Context): List<JSONObject> {
        // listFiles gives null when the folder does not exist yet, which counts as no saved mods.
        val dirs = File(context.filesDir, "saved_custom_mods").listFiles() ?: return emptyList()
        return dirs.mapNotNull { dir ->
            val info = File(dir, "mod_info.json")
            // An unreadable copy is left out rather than failing the whole list.
            if (info.isFile) runCatching { JSONObject(info.readText()) }.getOrNull() else null
        }
    }
}
