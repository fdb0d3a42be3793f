package unnamed;

import kotlin.jvm.functions.Function1;

/** Main-thread report of NetworkChangeCallback types other than 0: tells the owner whether a network is up. */
public final class NetworkStateNotifier implements Runnable {
    /**
     * owner must be a Function1 taking a Boolean, or the cast in run fails. kind is never read.
     */
    public final NetworkChangeCallback callback;
    public final boolean available;

    public NetworkStateNotifier(NetworkChangeCallback callback, boolean available, int kind) {
        this.callback = callback;
        this.available = available;
    }

    @Override
    public final void run() {
        ((Function1<Boolean, ?>) this.callback.owner).invoke(this.available);
    }
}
