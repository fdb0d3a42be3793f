package unnamed;

import android.app.Activity;

import com.nexus.modff.NativeLib;

/** Posted by NativeLib.notifyLoginError: a refused key goes down the failure path on the UI thread. */
public final class LoginErrorRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final NativeLib nativeLib;

    /**
     * kind is not stored; every instance takes the same failure path with the given message.
     */
    public LoginErrorRunnable(Activity activity, String message, NativeLib nativeLib, int kind) {
        this.activity = activity;
        this.message = message;
        this.nativeLib = nativeLib;
    }

    @Override
    public final void run() {
        NativeLib.handleVerifyFailure(this.activity, this.message, this.nativeLib);
    }
}
