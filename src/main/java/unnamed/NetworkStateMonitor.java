/*
 * Tracks whether the device has a network connection. register and unregister queue a task with
 * mode 0 or 1 on the shared AsyncTask serial executor, so these requests run one at a time, in
 * order, off the calling thread. register reports true at once without waiting for its task.
 * isConnected reads the active network from the supplied connectivity manager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

public final class NetworkStateMonitor implements ConnectivityRegistrar {
    public static final Executor serialExecutor;
    public final Context appContext;
    public final ServiceSupplier connectivityManagerProvider;
    public final NetworkChangeListener listener;
    public final MultiReceiver checkTask;
    /**
     * Volatile, so a write from one thread is visible to readers on another without locking.
     */
    public volatile boolean checkPending;
    public volatile boolean registered;

    static {
        serialExecutor = AsyncTask.SERIAL_EXECUTOR;
    }

    public NetworkStateMonitor(Context context, ServiceSupplier provider, NetworkChangeListener listener) {
        checkTask = new MultiReceiver(1, this);
        // Keeping the application context avoids holding on to an Activity that may be the context
        // passed in.
        appContext = context.getApplicationContext();
        connectivityManagerProvider = provider;
        this.listener = listener;
    }

    @Override
    public final void unregister() {
        MonitorTask task = new MonitorTask(this, 1);
        serialExecutor.execute(task);
    }

    @Override
    public final boolean register() {
        MonitorTask task = new MonitorTask(this, 0);
        serialExecutor.execute(task);
        return true;
    }

    public final boolean isConnected() {
        boolean connected;
        NetworkInfo networkInfo;
        lookup:
        {
            ConnectivityManager manager;
            try {
                manager = (ConnectivityManager) connectivityManagerProvider.get();
                networkInfo = manager.getActiveNetworkInfo();
            } catch (RuntimeException e) {
                // Treat the network as connected when its state cannot be read
                Log.isLoggable("ConnectivityMonitor", Log.WARN);
                connected = true;
                break lookup;
            }

            // No active network and a network that is not connected both count as disconnected.
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        }
        return connected;
    }

}
