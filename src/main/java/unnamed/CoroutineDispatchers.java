package unnamed;

import kotlinx.coroutines.Dispatchers;

/** Dispatchers.Default and Dispatchers.IO, as the screens name them. */
public final class CoroutineDispatchers {
    public static final CoroutineContextElement defaultDispatcher = new CoroutineContextElement(Dispatchers.getDefault());
    /**
     * This is the same instance as DefaultDispatchers.dispatcher, so both names run on one IO
     * wrapper.
     */
    public static final CoroutineContextElement dispatcher = DefaultDispatchers.dispatcher;
}
