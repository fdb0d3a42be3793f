package unnamed;

import android.util.Log;

/**
 * Process-wide handler for uncaught exceptions: logs the crash with its thread, then hands it to the
 * handler that was installed before it so the platform still reports and ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        // The handler in place when this one is built is the one it hands on to.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // MainActivity installs a new one on every onCreate; chain past earlier CrashHandlers.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The crash is logged first, because the previous handler may end the process.
        Log.e("CrashHandler", "Uncaught exception in thread " + thread.getName(), throwable);
        // With no previous handler only the log line is written and the thread ends.
        if (this.previous != null) {
            this.previous.uncaughtException(thread, throwable);
        }
    }
}
