package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Dispatchers.IO, as the keo screen names it. */
public final class BackgroundDispatcher {
    /**
     * The shared pool for blocking file and network work.
     */
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();
}
