package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

/**
 * Defers a call on the handler: kind 0 runs a, and any other value runs b.
 */
public final class DelayMetRunnable implements Runnable {
    public final int kind;
    public final DelayMetCommandHandler handler;

    public DelayMetRunnable(DelayMetCommandHandler delayMetCommandHandler, int i) {
        this.kind = i;
        this.handler = delayMetCommandHandler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DelayMetCommandHandler.a(handler);
                return;
            default:
                DelayMetCommandHandler.b(handler);
                return;
        }
    }
}
