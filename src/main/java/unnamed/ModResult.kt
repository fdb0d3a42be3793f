package unnamed

/** What loading the catalogue gives: SuccessResult (its folders and mods) or ErrorResult. */
sealed class ModResult

class SuccessResult(val localMods: List<ModFolder>, val cloudMods: List<CloudModInfo>) : ModResult() {
    /**
     * Returns the result itself, so callers can read data.localMods and data.cloudMods.
     */
    val data get() = this
}

class ErrorResult(val message: String) : ModResult()
