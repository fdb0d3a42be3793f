package unnamed

/** A folder of the catalogue; group is its parent folder ("" = top level). */
class ModFolder(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val gameId: String,
    @JvmField val group: String,
    @JvmField val fileName: String,
    @JvmField val uploadedAt: String,
    @JvmField val downloadUrl: String,
    @JvmField val isEncrypted: Boolean,
    @JvmField val channelId: String,
    @JvmField val downloadMessageId: String,
    @JvmField val outputPath: String,
    @JvmField val isPremium: Boolean,
)
