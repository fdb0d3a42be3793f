package unnamed;

import android.app.ProgressDialog;

/** Kind 14 shows NativeLib.performPostRequest's progress dialog while the request runs. */
public final class ProgressRunnable implements Runnable {
    public final ProgressDialog dialog;

    /**
     * kind is never read.
     */
    public ProgressRunnable(int kind, ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.setMessage("Đang gửi yêu cầu...");
        // The dialog cannot be cancelled by the user, so it stays until the response is handled
        // and ModSyncTask label 3 dismisses it.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
}
