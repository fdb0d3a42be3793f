package unnamed;

import kotlin.coroutines.CoroutineContext;

/** The coroutine builders under the name the web client uses. */
public final class CoroutineUtils extends CoroutineBuilders {

    public static CoroutineScope2 scopeOf(CoroutineContext context) {
        // This is the same as createScope.
        return createScope(context);
    }
}
