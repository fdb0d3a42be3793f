package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.nexus.modff.ModListActivity;
import com.nexus.modff.SettingsActivity;

public final class ShizukuDialogClickListener3 implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;
    public final ModListActivity activity;

    /**
     * Action 0 opens the download link. Any other value opens settings.
     */
    public ShizukuDialogClickListener3(Dialog dialog, ModListActivity activity, int i) {
        this.action = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.action;
        ModListActivity modListActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                int i2 = ModListActivity.$stable;
                // The dialog is dismissed before any launch, so it closes even if every launch
                // fails.
                dialog.dismiss();
                String string = modListActivity.getSharedPreferences("AppPrefs", 0).getString("shizuku_url", "");
                // A saved download link is tried first, the Play Store page of Shizuku is the fallback
                if (string != null && string.length() != 0) {
                    try {
                        // If the saved link cannot be started, the store page is tried instead.
                        modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                    } catch (Exception e) {
                        try {
                            // If no app can open the store URI either, nothing happens and no
                            // message is shown.
                            modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=moe.shizuku.privileged.api")));
                        } catch (Exception e2) {
                        }
                    }
                } else {
                    try {
                        modListActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=moe.shizuku.privileged.api")));
                    } catch (Exception e3) {
                    }
                }
                return;
            default:
                int i4 = ModListActivity.$stable;
                dialog.dismiss();
                try {
                    modListActivity.startActivity(new Intent(modListActivity, (Class<?>) SettingsActivity.class));
                    return;
                } catch (Exception e6) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(modListActivity, "Không thể mở trang Cài đặt!", 0).show();
                    return;
                }
        }
    }
}
