package unnamed

/**
 * One entry of the mod list: a catalogue mod, or a folder (isFolder) that opens its own list.
 * The card reads it as title/imageUrl/installed (a folder shows the folder icon and no install
 * button); path is the local zip once it has been downloaded.
 */
class ModDetail(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val authorName: String,
    @JvmField val fileName: String,
    @JvmField val iconUrl: String,
    @JvmField val categoryName: String,
    @JvmField val version: String,
    @JvmField val gameId: String,
    @JvmField val uploadedAt: String,
    @JvmField val downloadUrl: String,
    @JvmField val isEncrypted: Boolean,
    @JvmField val channelId: String,
    @JvmField val downloadMessageId: String,
    @JvmField val isFolder: Boolean,
    @JvmField val group: String,
    @JvmField val encType: String,
    @JvmField val outputPath: String,
    @JvmField val isPremium: Boolean,
    @JvmField val layoutType: String = "",
    @JvmField val aspectRatio: String = "",
    @JvmField val imageUrlB: String = "",
    @JvmField val badge: String = "",
    @JvmField val linkUrl: String = "",
    @JvmField val descriptionHtml: String = "",
    @JvmField val isTextOnly: Boolean = false,
) {
    @JvmField val author = authorName
    @JvmField val category = categoryName
    @JvmField val title = name
    /**
     * imageUrl is the icon URL; imageUrlB is a separate field.
     */
    @JvmField val imageUrl = iconUrl
    /**
     * installed mirrors isFolder, so a folder counts as installed and a mod never does at
     * construction.
     */
    @JvmField val installed = isFolder
    /**
     * Fixed at construction; an empty linkUrl means no link.
     */
    @JvmField val hasLink = linkUrl.isNotEmpty()
    /**
     * The only mutable field; it stays "" until a download sets it.
     */
    @JvmField var path = ""
}
