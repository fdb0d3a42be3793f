/*
 * Delivers one lifecycle event to a registry at most once per instance, however often run is
 * called.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class SingleRunRunnable implements Runnable {
    public boolean ran;
    public final LifecycleRegistry target;
    public final Lifecycle.Event argument;

    public SingleRunRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        // Calling getClass throws NullPointerException for a null argument, so bad input fails at
        // construction.
        registry.getClass();
        event.getClass();
        target = registry;
        argument = event;
    }

    @Override
    public final void run() {
        if (!ran) {
            target.handleLifecycleEvent(argument);
            ran = true;
        }
    }
}
