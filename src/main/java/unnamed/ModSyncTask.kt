package unnamed

import android.app.ProgressDialog
import android.content.Context
import com.nexus.modff.BannerModActivity
import com.nexus.modff.ModListActivity
import com.nexus.modff.NativeLib
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 0: loads the mod catalogue of a game and folder from the server (on IO);
 * 3: hands a custom-mod request's answer to the native library (on Main);
 * 1: writes one replaced banner into the game's ImageCache through the folder grant.
 */
class ModSyncTask private constructor(
    private val label: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
) : suspend (CoroutineScope) -> Any? {

    constructor(activity: ModListActivity, key: String, gameId: String, group: String, completion: Continuation<*>?, label: Int) :
        this(label, activity, key, gameId, group)

    constructor(dialog: ProgressDialog, body: String, lib: NativeLib, connection: HttpURLConnection, completion: Continuation<*>?, label: Int) :
        this(label, dialog, body, lib, connection)

    constructor(gamePackage: String, activity: BannerModActivity, relativePath: String, source: File, completion: Continuation<*>?, label: Int) :
        this(label, gamePackage, activity, relativePath, source)

    /**
     * label says which constructor filled arg0 to arg3. The casts below depend on each
     * constructor's argument order.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (label == 1) return writeBanner()
        if (label == 3) {
            (arg0 as ProgressDialog).dismiss()
            (arg3 as HttpURLConnection).disconnect()
            (arg2 as NativeLib).onCustomModResponse(arg1 as String)
            return Unit
        }
        return try {
            val nativeLib = NativeLib(arg0 as ModListActivity)
            nativeLib.setCurrentKey(arg1 as String)
            val connection = URL(nativeLib.getConnectUrl("get_mods", "game=$arg2&group=$arg3")).openConnection() as HttpURLConnection
            // Each timeout is 15000 ms. Hitting one throws, which ends in the ErrorResult at the
            // catch.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // Any status other than 200 gives its code as the message, for example "HTTP 404".
            if (connection.responseCode != 200) return ErrorResult("HTTP ${connection.responseCode}")
            val root = nativeLib.decryptAndParse(connection.inputStream.bufferedReader().readText())
            if (root.optString("status") != "success") return ErrorResult(root.optString("message", "Không tải được danh sách mod"))
            // A missing folders or mods array gives an empty list, not an error. A missing field
            // reads as "" or false.
            val folders = root.optJSONArray("folders")
            val mods = root.optJSONArray("mods")
            SuccessResult(
                List(folders?.length() ?: 0) { folders!!.getJSONObject(it).let { f ->
                    ModFolder(f.optString("id"), f.optString("name"), f.optString("game_id"), f.optString("group"),
                        f.optString("file_name"), f.optString("uploaded_at"), f.optString("download_url"),
                        f.optBoolean("is_encrypted"), f.optString("channel_id"), f.optString("download_message_id"),
                        f.optString("output_path"), f.optBoolean("is_premium"))
                } },
                List(mods?.length() ?: 0) { mods!!.getJSONObject(it).let { m ->
                    CloudModInfo(m.optString("id"), m.optString("name"), m.optString("author_name"), m.optString("file_name"),
                        m.optString("icon_url"), m.optString("category_name"), m.optString("version"), m.optString("game_id"),
                        m.optString("uploaded_at"), m.optString("download_url"), m.optBoolean("is_encrypted"),
                        m.optString("channel_id"), m.optString("download_message_id"), m.optString("group"),
                        m.optString("enc_type"), m.optString("output_path"), m.optBoolean("is_premium"),
                        m.optString("layout_type"), m.optString("aspect_ratio"), m.optString("image_url_b"), m.optString("badge"),
                        m.optString("link_url"), m.optString("description_html"), m.optBoolean("is_text_only"))
                } },
            )
        } catch (e: Exception) {
            // A failure in connecting, decrypting or parsing becomes an ErrorResult. A null
            // message falls back to toString.
            ErrorResult(e.message ?: e.toString())
        }
    }

    /** The banner write (label 1): true when the file was copied over the banner. */
    private fun writeBanner(): Boolean {
        val context = arg1 as Context
        val gamePackage = arg0 as String
        // Without a stored folder grant for the package, nothing is written and false is returned.
        val treeUri = AppDataLocator.getDataUri(context, gamePackage) ?: return false
        val root = SafDocument.fromUri(context, treeUri)
        // The grant may be rooted at Android, at data or at the package folder itself. The prefix
        // rebuilds the path from that root. With root "data" and package p, the target is
        // "p/files/ImageCache/" plus the relative path.
        val prefix = when (root.getRootName()) {
            "data" -> "$gamePackage/"
            "Android" -> "data/$gamePackage/"
            else -> ""
        }
        return ModListActivity.copyFileToDocument(context, arg3 as File, root, prefix + "files/ImageCache/" + arg2)
    }
}
