package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread. */
public final class MainThreadUtil {

    /**
     * Creates a new Handler on every call; its posts run on the main looper in order.
     */
    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }
}
