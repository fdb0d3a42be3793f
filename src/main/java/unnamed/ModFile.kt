package unnamed

import org.json.JSONObject

/**
 * One custom skin mod as the server (or its saved local copy) describes it. name is the download
 * URL: the download step takes it as the file to fetch.
 */
class ModFile(
    @JvmField val id: Int,
    @JvmField val deviceId: String,
    @JvmField val game: String,
    @JvmField val status: String,
    @JvmField val createdAt: String,
    @JvmField val downloadUrl: String?,
    @JvmField val modData: JSONObject?,
    @JvmField val errorMsg: String?,
) {
    /**
     * A null downloadUrl becomes "", so name is never null.
     */
    @JvmField val name: String = downloadUrl ?: ""
    /**
     * For example, id 7 gives "Mod #7".
     */
    @JvmField val title: String = "Mod #$id"
}
