/*
 * CancellableJob whose childCancelled answers false for every throwable passed in.
 */
package unnamed;

public final class DeclineThrowableHandler extends CancellableJob {
    @Override // unnamed.CancellableJob
    public final boolean childCancelled(final Throwable throwable) {
        return false;
    }
}
