package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Dispatchers.IO, as the banner screen and the music service name it. */
public final class WorkerDispatcher {
    /**
     * Read once, when the class loads. It is the shared pool meant for blocking I/O work.
     */
    public static final CoroutineDispatcher instance = Dispatchers.getIO();
}
