package unnamed;

import com.nexus.modff.MainActivity;
import com.nexus.modff.NativeLib;

/** Kind 0 brings MainActivity's login screen back after a refused interactive check. */
public final class UiRunnable implements Runnable {
    public final MainActivity activity;

    /**
     * kind is not stored, so run does the same for every kind.
     */
    public UiRunnable(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativeLib.showLoginScreen(this.activity, this.activity.nativeLib);
    }
}
