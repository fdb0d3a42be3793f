package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * A coroutine scope over a context: a screen's lifecycle scope, or a scope made with
 * CoroutineBuilders.createScope.
 */
public final class CoroutineScope2 implements CoroutineScope {
    /**
     * No Job is added here, so cancelling depends on the context passed in.
     */
    public final CoroutineContext coroutineContext;

    public CoroutineScope2(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + coroutineContext + ')';
    }
}
