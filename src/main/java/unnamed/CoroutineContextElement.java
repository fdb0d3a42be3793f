package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** A dispatcher element of a coroutine context that hands each block on to a kotlinx dispatcher. */
public final class CoroutineContextElement extends CoroutineDispatcher {
    private final CoroutineDispatcher target;

    public CoroutineContextElement(CoroutineDispatcher target) {
        this.target = target;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        // The target decides whether a hop is needed, so this wrapper behaves exactly like it.
        return target.isDispatchNeeded(context);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        target.dispatch(context, block);
    }

    @Override
    public String toString() {
        // Debug output shows the wrapped dispatcher's name.
        return target.toString();
    }
}
