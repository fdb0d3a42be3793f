package unnamed;

/**
 * Delivers the event to the registry at most once, however often run() is called.
 */
public final class SingleRunRunnable implements Runnable {
    public boolean ran;
    public final EventRegistry target;
    public final RegistryEvent argument;

    public SingleRunRunnable(EventRegistry registry, RegistryEvent event) {
        // getClass() makes a null argument fail here at construction.
        registry.getClass();
        event.getClass();
        target = registry;
        argument = event;
    }

    @Override
    public final void run() {
        if (!ran) {
            target.handleEvent(argument);
            ran = true;
        }
    }
}
