package unnamed;

import android.app.Activity;
import android.view.View;

import com.nxtool.vn.R;

/**
 * Posted by NativeLib.notifyLoginSuccess, the native check's success path: the login screen gives way
 * to the main content, and the checked key and its expiry are stored for the session gate.
 */
public final class LoginSuccessRunnable implements Runnable {
    public final Activity activity;
    public final String key;
    public final long expiryTime;

    /**
     * decryptedData is neither stored nor used.
     */
    public LoginSuccessRunnable(Activity activity, String decryptedData, String key, long expiryTime) {
        this.activity = activity;
        this.key = key;
        this.expiryTime = expiryTime;
    }

    @Override
    public final void run() {
        // Mode 0 is MODE_PRIVATE. The key is written before any view is touched, so it is saved
        // even if the views below are absent.
        this.activity.getSharedPreferences("AppPrefs", 0).edit()
                .putString("saved_key", this.key).putLong("expiry_time", this.expiryTime).apply();
        View loginScreen = this.activity.findViewById(R.id.layoutLoginScreen);
        // Each view is null-checked, so a layout that lacks one of them still gets the others
        // switched.
        if (loginScreen != null) {
            loginScreen.setVisibility(View.GONE);
        }
        View splash = this.activity.findViewById(R.id.layoutSplash);
        if (splash != null) {
            splash.setVisibility(View.GONE);
        }
        View mainContent = this.activity.findViewById(R.id.layoutMainContent);
        if (mainContent != null) {
            mainContent.setVisibility(View.VISIBLE);
        }
        // Runs the banner directly, since this runnable is already on the UI thread.
        new ResultBannerRunnable(this.activity, R.drawable.ic_check_circle_gold, "Đăng nhập thành công!", 3).run();
    }
}
