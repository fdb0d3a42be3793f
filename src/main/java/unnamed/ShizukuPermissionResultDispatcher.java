/*
 * Routes a Shizuku permission result to one of three activities, chosen by requestKind:
 * CustomModGalleryActivity, KeoHistoryActivity or SettingsActivity. The BaseActivity given to the
 * constructor must be the subclass its kind expects, because each branch casts it and a mismatch
 * throws ClassCastException. The gallery and history branches act only on request code 1001 with a
 * grant, while the settings branch reacts to every result.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.nexus.modff.BaseActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.SettingsActivity;

import rikka.shizuku.Shizuku;

public final class ShizukuPermissionResultDispatcher implements Shizuku.OnRequestPermissionResultListener {
    public final int requestKind;
    public final BaseActivity activity;

    public ShizukuPermissionResultDispatcher(BaseActivity baseActivity, int kind) {
        this.requestKind = kind;
        this.activity = baseActivity;
    }

    @Override
    public final void onRequestPermissionResult(int requestCode, int grantResult) {
        BaseActivity activity = this.activity;

        switch (this.requestKind) {
            case 0:
                CustomModGalleryActivity galleryActivity = (CustomModGalleryActivity) activity;

                // Kind 0 reacts only to request code 1001. A missing pendingInstallMod is quietly ignored.
                if (requestCode == 1001 && grantResult == PackageManager.PERMISSION_GRANTED) {
                    // Installs whatever mod the gallery holds in pendingInstallMod.
                    ModFile mod = galleryActivity.pendingInstallMod;
                    if (mod != null) {
                        galleryActivity.installModFile(mod);
                        return;
                    }
                    return;
                }
                return;

            case 1:
                KeoHistoryActivity keoActivity = (KeoHistoryActivity) activity;

                // Kind 1 follows the same 1001-and-grant rule, then shows the progress dialog for
                // installProgress when one is set. A denied 1001 falls through to the final
                // return.
                if (requestCode == 1001) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        ModConfig2 item = keoActivity.installProgress;
                        if (item != null) {
                            keoActivity.showProgressDialog(item);
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
                return;

            default:
                // Every kind other than 0 and 1, negative ones included, lands here.
                SettingsActivity settingsActivity = (SettingsActivity) activity;

                // Any other kind ignores the request code. Both outcomes show a toast, and only a
                // grant refreshes the status.
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    settingsActivity.refreshShizukuStatus();
                    Toast.makeText(settingsActivity, "Cấp quyền thành công!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(settingsActivity, "Bị từ chối!", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
