/*
 * Handles a click on a dialog button from the mod list screen, with behaviour picked by the action
 * code given at construction. Action 0 opens a stored link and falls back to a store page; any
 * other code opens the settings screen. In both branches the dialog is dismissed before any
 * navigation is tried.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.nexus.modff.ModListActivity;
import com.nexus.modff.SettingsActivity;

public final class ModListShizukuDialogClickListener implements View.OnClickListener {
    /**
     * Only 0 is singled out; every other value takes the settings branch.
     */
    public final int action;
    public final Dialog dialog;
    public final ModListActivity activity;

    public ModListShizukuDialogClickListener(Dialog dialog, ModListActivity activity, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        ModListActivity modListActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                // The key is read from the private "AppPrefs" file with an empty default, so a
                // missing entry and an empty string both reach the else branch.
                String url = modListActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("shizuku_url", "");
                // A saved download link is tried first, the Play Store page of Shizuku is the fallback
                if (url != null && url.length() != 0) {
                    try {
                        modListActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception openFailed) {
                        // Reached when the saved link cannot be opened, for example when no
                        // activity accepts it; a failure here is swallowed, and the click then has
                        // no visible effect.
                        try {
                            modListActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=moe.shizuku.privileged.api")));
                        } catch (Exception storeFailed) {
                        }
                    }
                } else {
                    try {
                        modListActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=moe.shizuku.privileged.api")));
                    } catch (Exception storeFailed) {
                    }
                }
                return;
            default:
                dialog.dismiss();
                try {
                    modListActivity.startActivity(new Intent(modListActivity, SettingsActivity.class));
                    return;
                } catch (Exception ignored) {
                    // Only this branch tells the user about a failure, with a short toast.
                    Toast.makeText(modListActivity, "Không thể mở trang Cài đặt!", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
