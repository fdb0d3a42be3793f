package unnamed

/** Exit code and output lines of one shell command; exit code 0 is success. */
class ShellCommandResult(@JvmField val exitCode: Int, @JvmField val stdout: List<String>, @JvmField val stderr: List<String>) {
    val isSuccess get() = exitCode == 0
    /**
     * stdout lines come first, then stderr; how the two interleaved is lost.
     */
    val output get() = stdout + stderr
}

/** A command's result with the install log written while running it. */
data class ResultWithLog(val first: ShellCommandResult, val second: String)
