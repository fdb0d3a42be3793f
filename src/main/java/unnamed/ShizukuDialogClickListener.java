package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.SettingsActivity;

/** Shizuku-required dialog of the gallery: 0 opens the Shizuku download link, 1 Settings. */
public final class ShizukuDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final CustomModGalleryActivity activity;
    public final int mode;

    public ShizukuDialogClickListener(Dialog dialog, CustomModGalleryActivity activity, int mode) {
        this.dialog = dialog;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog closes even when nothing can open the target.
        dialog.dismiss();
        try {
            if (mode == 0) {
                String url = activity.getSharedPreferences("AppPrefs", 0).getString("shizuku_url", "");
                // Without a stored link the store page is opened.
                if (url == null || url.length() == 0) {
                    url = "market://details?id=moe.shizuku.privileged.api";
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Mode 1 and every other mode open Settings, where Shizuku can be connected.
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }
        } catch (Exception e) {
            // nothing can open it
        }
    }
}
