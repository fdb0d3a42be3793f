/*
 * Tracks whether one observer is active for its LifecycleRegistry and the last version it saw,
 * starting at -1. Subclasses decide activity in shouldBeActive. setActive reports each change to
 * the registry's counter as +1 or -1 and requests a dispatch to this wrapper on activation.
 */
package unnamed;

public abstract class ObserverWrapper {
    public boolean active;
    public int lastVersion;
    public final LifecycleRegistry owner;
    public final ObserverPolicy policy;

    public ObserverWrapper(LifecycleRegistry registry, ObserverPolicy policy) {
        owner = registry;
        lastVersion = -1;
        this.policy = policy;
    }

    public boolean acceptsEvent(LifecycleEvent lifecycleEvent) {
        return false;
    }

    public final void setActive(boolean newActive) {
        // Repeating the current value returns early, so the counter moves once per real change.
        if (newActive == active) {
            return;
        }
        active = newActive;
        int value = active ? 1 : -1;
        LifecycleRegistry lifecycleRegistry = owner;
        lifecycleRegistry.changeActiveCounter(value);
        // Only activation triggers a dispatch to this wrapper.
        if (active) {
            lifecycleRegistry.dispatchingValue(this);
        }
    }

    public void onActive() {
    }

    public abstract boolean shouldBeActive();
}
