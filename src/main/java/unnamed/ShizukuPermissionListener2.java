package unnamed;

import android.widget.Toast;

import com.nexus.modff.BaseActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.SettingsActivity;

import rikka.shizuku.Shizuku;

/**
 * Receives Shizuku permission results for one of three activities. requestKind decides which
 * activity type `activity` is cast to, so a kind that doesn't match the activity throws
 * ClassCastException.
 */
public final class ShizukuPermissionListener2 implements Shizuku.OnRequestPermissionResultListener {
    public final int requestKind;
    public final BaseActivity activity;

    public ShizukuPermissionListener2(BaseActivity baseActivity, int kind) {
        this.requestKind = kind;
        this.activity = baseActivity;
    }

    @Override
    public final void onRequestPermissionResult(int requestCode, int grantResult) {
        BaseActivity activity = this.activity;

        switch (this.requestKind) {
            case 0:
                CustomModGalleryActivity dialogBuilder = (CustomModGalleryActivity) activity;
                int requestCode2 = CustomModGalleryActivity.STABILITY_FLAGS;

                // A grant result of 0 means granted. Kind 0 reacts only to request code 1001. A
                // missing selectedMod is quietly ignored.
                if (requestCode == 1001 && grantResult == 0) {
                    ModFile mod = dialogBuilder.pendingInstallMod;
                    if (mod != null) {
                        dialogBuilder.installModFile(mod);
                        return;
                    }
                    return;
                }
                return;

            case 1:
                KeoHistoryActivity activity2 = (KeoHistoryActivity) activity;
                int defaultTab = KeoHistoryActivity.DEFAULT_TAB;

                // Same rule as kind 0. Other request codes, denials and a null installProgress all
                // return without doing anything.
                if (requestCode == 1001) {
                    if (grantResult == 0) {
                        ModConfig2 item = activity2.installProgress;
                        if (item != null) {
                            activity2.showProgressDialog(item);
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
                return;

            default:
                SettingsActivity dialogBuilder2 = (SettingsActivity) activity;
                int requestCode3 = SettingsActivity.DEFAULT_INDEX;

                // Any other kind ignores the request code. Both outcomes show a toast, and only a
                // grant refreshes the status. Duration 0 is Toast.LENGTH_SHORT.
                if (grantResult == 0) {
                    dialogBuilder2.refreshShizukuStatus();
                    Toast.makeText(dialogBuilder2, "Cấp quyền thành công!", 0).show();
                    return;
                } else {
                    Toast.makeText(dialogBuilder2, "Bị từ chối!", 0).show();
                    return;
                }
        }
    }
}
