package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Dispatchers.IO, as the screens name it. */
public final class DefaultDispatchers {
    public static final CoroutineDispatcher io = Dispatchers.getIO();
    /**
     * io and dispatcher run on the same IO pool; one is raw and one is wrapped.
     */
    public static final CoroutineContextElement dispatcher = new CoroutineContextElement(Dispatchers.getIO());
}
