/*
 * Runs one of two root checks inside a coroutine, chosen by code, and reports the result to
 * SettingsActivity on the main dispatcher.
 */
package unnamed

import android.content.Context
import com.nexus.modff.SettingsActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The completion argument is not stored; only activity and code are kept.
 */
class RootDetector(private val activity: SettingsActivity, completion: Continuation<*>?, private val code: Int) :
    suspend (CoroutineScope) -> Any? {

        // Code 0 shows the root status (SettingsActivity.refreshRootStatus); code 1 asks for root.
        override suspend fun invoke(scope: CoroutineScope): Any? = if (code == 0) detectRoot() else refreshRootState()

        suspend fun detectRoot() {
            val prefs = activity.getSharedPreferences("root_permissions", Context.MODE_PRIVATE)
            val rootEnabledByUs = prefs.getBoolean("root_enabled", false)
            // The shell probe runs only if the root_enabled preference is true; otherwise
            // shellHasSu is false without probing.
            val shellHasSu = rootEnabledByUs && ProbeUtils.isRootGranted()

            // Any existing su binary in the usual locations counts as root presence
            var publicSuBinaryPresent = false
            val suPaths = arrayOf(
                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"
            )
            // The scan stops at the first listed path that exists; if none exists the flag stays
            // false.
            for (path in suPaths) {
                if (File(path).exists()) {
                    publicSuBinaryPresent = true
                    break
                }
            }

            withContext(Dispatchers.Main) {
                activity.showRootStatus(shellHasSu, publicSuBinaryPresent)
            }
        }

        /**
         * The availability check runs on the IO dispatcher and its result is applied on the main
         * one.
         */
        suspend fun refreshRootState() {
            val rootAvailable = withContext(Dispatchers.IO) {
                activity.checkRootAvailable()
            }
            withContext(Dispatchers.Main) {
                activity.applyRootState(rootAvailable)
            }
        }
}
