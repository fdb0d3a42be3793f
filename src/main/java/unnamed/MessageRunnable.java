package unnamed;

import android.app.Activity;

import com.nexus.modff.CustomModGalleryActivity;
import com.nxtool.vn.R;

/**
 * Result of a custom-mod request (NativeLib.notifyCustomModSuccess/Error): kind 0 is a success, kind
 * 1 an error. Both show the message in a banner; a success also reloads the gallery's list, where
 * the new request appears.
 */
public final class MessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    public MessageRunnable(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 0 counts as an error.
        boolean success = this.kind == 0;
        new ResultBannerRunnable(this.activity, success ? R.drawable.ic_check_circle_gold : R.drawable.ic_error_outline_gold, this.message, 3).run();
        // The instanceof check limits the reload to the gallery; other activities get only the
        // banner.
        if (success && this.activity instanceof CustomModGalleryActivity) {
            ((CustomModGalleryActivity) this.activity).reloadMods();
        }
    }
}
