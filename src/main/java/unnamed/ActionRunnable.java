package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.nexus.modff.NativeLib;

/**
 * Force-update dialog posted by NativeLib.showForceUpdateDialog. It cannot be dismissed; its only
 * button opens the download address and closes the app.
 */
public final class ActionRunnable implements Runnable, DialogInterface.OnClickListener {
    public final Activity activity;
    public final String message;
    public final String downloadUrl;

    /**
     * nativeLib and kind are accepted but not kept.
     */
    public ActionRunnable(Activity activity, String message, String downloadUrl, NativeLib nativeLib, int kind) {
        this.activity = activity;
        this.message = message;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        // Showing a dialog on a finishing activity can fail, so the prompt is dropped then.
        if (this.activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this.activity).setTitle("Cập nhật phiên bản mới").setMessage(this.message).setCancelable(false).setPositiveButton("CẬP NHẬT", this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A missing browser or an address that cannot be opened is ignored; the app closes either
        // way.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.downloadUrl)));
        } catch (Exception e) {
        }
        // finishAffinity closes every activity of this task, not only this one.
        this.activity.finishAffinity();
    }
}
