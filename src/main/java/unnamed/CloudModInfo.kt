package unnamed

/** A mod of the cloud catalogue, and the descriptor a download (ModTaskCoroutine2 case 1) reads: url is its zip. */
class CloudModInfo(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val authorName: String,
    @JvmField val fileName: String,
    @JvmField val iconUrl: String,
    @JvmField val categoryName: String,
    @JvmField val version: String,
    @JvmField val gameId: String,
    @JvmField val uploadedAt: String = "",
    @JvmField val downloadUrl: String = "",
    @JvmField val isEncrypted: Boolean = false,
    @JvmField val channelId: String = "",
    @JvmField val downloadMessageId: String = "",
    @JvmField val group: String = "",
    @JvmField val encType: String = "",
    @JvmField val outputPath: String = "",
    @JvmField val isPremium: Boolean = false,
    @JvmField val layoutType: String = "",
    @JvmField val aspectRatio: String = "",
    @JvmField val imageUrlB: String = "",
    @JvmField val badge: String = "",
    @JvmField val linkUrl: String = "",
    @JvmField val descriptionHtml: String = "",
    @JvmField val isTextOnly: Boolean = false,
) {
    /**
     * url is fixed to downloadUrl when the object is built, so it is "" when none is given. The
     * optional fields default to "" or false so that entries lacking them still build.
     */
    @JvmField val url = downloadUrl
}
