package unnamed

import androidx.documentfile.provider.DocumentFile
import com.nexus.modff.BannerModActivity

/** Cleans the game's ImageCache through the folder grant: every folder but CDNICON is deleted. */
class SafCleanTask(private val gamePackage: String, private val activity: BannerModActivity) {
    fun invoke(): Boolean {
        // Without a stored grant for the game, the result is false and nothing is deleted.
        val treeUri = AppDataLocator.getDataUri(activity, gamePackage) ?: return false
        var dir = DocumentFile.fromTreeUri(activity, treeUri) ?: return false
        // The grant may be Android/, Android/data/ or the game's own folder
        val path = when (dir.name) {
            "Android" -> listOf("data", gamePackage, "files", "ImageCache")
            "data" -> listOf(gamePackage, "files", "ImageCache")
            else -> listOf("files", "ImageCache")
        }
        // Any missing folder on the way, ImageCache included, gives false.
        for (name in path) dir = dir.findFile(name) ?: return false
        val folders = dir.listFiles().filter { it.isDirectory && it.name != "CDNICON" }
        // True when nothing needed deleting or at least one folder went, so a partial delete still
        // counts as success.
        return folders.isEmpty() || folders.count { it.delete() } > 0
    }
}
