package unnamed

/**
 * One keo mod from get_keo_status: name is the game ("FFTH"/"FFMAX"), url the zip to install,
 * customTexture the texture the 3-D preview shows (imageUrl when there is none).
 */
class ModConfig2(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val imageUrl: String,
    @JvmField val customTexture: String,
    @JvmField val url: String,
    @JvmField val status: String,
    @JvmField val createdAt: String,
)
