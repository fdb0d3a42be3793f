package unnamed

import com.nexus.modff.NativeLib
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A request the native library made could not reach the server: reported as a login error. */
class ModLoadAction(private val lib: NativeLib, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * The kind argument is never read. Every run reports the same connection error and returns
     * Unit.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        lib.notifyLoginError("Lỗi kết nối máy chủ!")
        return Unit
    }
}
