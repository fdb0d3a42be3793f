package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.nexus.modff.BannerModActivity;
import com.nexus.modff.CustomModGalleryActivity;
import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.ModListActivity;
import com.nxtool.vn.R;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

import rikka.shizuku.Shizuku;

/**
 * Transformer whose behaviour is picked by kind. The target type depends on kind and is cast
 * unchecked, so a mismatched kind/target pair throws ClassCastException on the first invoke.
 */
public final class ActionDispatcher implements Transformer {
    public final Object target;
    public final int kind;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Default package for cases 2 and 5; each swaps it for the other package when the mod is
        // not for the MAX game.
        String maxPackage = "com.dts.freefiremax";
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                Object collection = this.target;
                // Case 0 compares references, so a collection holding itself prints a placeholder
                // instead of recursing without end.
                if (value == collection) {
                    return "(this Collection)";
                }
                return String.valueOf(value);
            case 1:
                BannerModActivity activity = (BannerModActivity) this.target;
                File cacheDir = (File) value;
                activity.externalCacheDir = cacheDir;
                activity.activityLauncher.launch("image/*");
                return unitValue;
            case 2:
                CustomModGalleryActivity galleryActivity = (CustomModGalleryActivity) this.target;
                ModFile mod = (ModFile) value;
                // status.equals throws if status is null. A null or empty downloadUrl also counts
                // as not ready.
                boolean isCompleted = mod.status.equals("completed");
                boolean readyToInstall = false;
                if (isCompleted) {
                    String path = mod.downloadUrl;
                    if (path != null && path.length() != 0) {
                        readyToInstall = true;
                    }
                }
                if (readyToInstall) {
                    // On API 30+, either Shizuku permission or data access for the chosen package
                    // is enough; only when both are missing is anything requested.
                    if (Build.VERSION.SDK_INT >= 30) {
                        // Any game name without "MAX" (case-insensitive) targets the other
                        // package.
                        if (!StringUtils.containsIgnoreCase(mod.game, "MAX", true)) {
                            maxPackage = "com.dts.freefireth";
                        }
                        if (!(ShellExecutor.hasShizukuPermission() || AppDataLocator.hasDataAccess(galleryActivity, maxPackage))) {
                            if (!ShellExecutor.isShizukuOrRootAvailable()) {
                                galleryActivity.showShizukuRequiredDialog(null, null);
                                return unitValue;
                            }
                            // The mod is stored before the request so it is still at hand when the
                            // permission result comes back; case 3 uses the same request code
                            // 1001.
                            galleryActivity.pendingInstallMod = mod;
                            try {
                                Shizuku.requestPermission(1001);
                                return unitValue;
                            } catch (Exception e) {
                                return unitValue;
                            }
                        }
                    }
                    // Below API 30 the legacy storage permission decides; any non-zero result is
                    // treated as not granted.
                    if (Build.VERSION.SDK_INT < 30 && CoroutineBuilders.checkPermission(galleryActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        galleryActivity.showShizukuRequiredDialog("⚙️ CẤP QUYỀN SHIZUKU & FILE", "Ứng dụng cần quyền Shizuku hoặc Thư mục File để cài đặt Mod vào game Free Fire.\n\nVui lòng nhấn \"ĐI ĐẾN CÀI ĐẶT\" để chuyển đến trang Cài đặt ứng dụng.");
                        return unitValue;
                    }
                    galleryActivity.installModFile(mod);
                } else {
                    galleryActivity.runOnUiThread(new ResultBannerRunnable(galleryActivity, R.drawable.ic_error_outline_gold, "Mod này chưa được tạo xong hoặc bị lỗi!", 3));
                }
                return unitValue;
            case 3:
                KeoHistoryActivity keoHistoryActivity = (KeoHistoryActivity) this.target;
                ModConfig2 historyMod = (ModConfig2) value;
                // Here url is not null-checked as in case 2, so a null url throws rather than
                // counting as not ready.
                boolean historyReady = historyMod.status.equals("completed") && historyMod.url.length() != 0;
                if (historyReady) {
                    // Below API 30 this branch is always taken. On 30+ it needs Shizuku or root,
                    // otherwise the explanatory dialog below is shown.
                    if (Build.VERSION.SDK_INT < 30 || ShellExecutor.isShizukuOrRootAvailable()) {
                        if (Build.VERSION.SDK_INT >= 30 && !ShellExecutor.hasShizukuPermission()) {
                            keoHistoryActivity.installProgress = historyMod;
                            try {
                                Shizuku.requestPermission(1001);
                                return unitValue;
                            } catch (Exception e) {
                                return unitValue;
                            }
                        } else if (Build.VERSION.SDK_INT >= 30 || CoroutineBuilders.checkPermission(keoHistoryActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            keoHistoryActivity.showProgressDialog(historyMod);
                        } else {
                            Toast.makeText(keoHistoryActivity, "⚠️ Cần cấp quyền lưu trữ trước!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Android 11+ without Shizuku: explain what is needed.
                        Dialog dialog = new Dialog(keoHistoryActivity);
                        dialog.setContentView(R.layout.dialog_shizuku_required);
                        // The transparent window background lets the layout's own background show;
                        // the width is then stretched to the screen.
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        Window layoutWindow = dialog.getWindow();
                        if (layoutWindow != null) {
                            layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        TextView titleView = (TextView) dialog.findViewById(R.id.tvShizukuTitle);
                        TextView messageView = (TextView) dialog.findViewById(R.id.tvShizukuMessage);
                        View cancelButton = dialog.findViewById(R.id.btnCancel);
                        View downloadButton = dialog.findViewById(R.id.btnDownload);
                        View settingsButton = dialog.findViewById(R.id.btnGoToSettings);
                        View guideButton = dialog.findViewById(R.id.btnGuide);
                        // Each view is null-checked, so a layout missing one of these ids just
                        // leaves that control out.
                        if (titleView != null) {
                            titleView.setText("Cần Shizuku");
                        }
                        if (messageView != null) {
                            messageView.setText("Để cài mod trên Android 11+, bạn cần app Shizuku hoặc cấp quyền thư mục.");
                        }
                        if (cancelButton != null) {
                            cancelButton.setOnClickListener(new DismissListener(dialog, 1));
                        }
                        if (downloadButton != null) {
                            downloadButton.setOnClickListener(new KeoShizukuDialogClickListener(dialog, keoHistoryActivity, 0));
                        }
                        if (settingsButton != null) {
                            settingsButton.setOnClickListener(new KeoShizukuDialogClickListener(dialog, keoHistoryActivity, 1));
                        }
                        if (guideButton != null) {
                            guideButton.setOnClickListener(new GuideClickListener(keoHistoryActivity, 4));
                        }
                        dialog.show();
                    }
                } else {
                    keoHistoryActivity.runOnUiThread(new ResultBannerRunnable(keoHistoryActivity, R.drawable.ic_error_outline_gold, "Mod này chưa được tạo xong hoặc bị lỗi!", 3));
                }
                return unitValue;
            case 4:
                // Value of the first key present in the object, then retried with lower-cased keys.
                JSONObject json = (JSONObject) this.target;
                String[] keys = (String[]) value;
                int length = keys.length;
                String found = null;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        found = null;
                        break;
                    }
                    String key = keys[index];
                    if (json.has(key)) {
                        found = key;
                        break;
                    }
                    index++;
                }
                // A key matched exactly always returns from here; the lower-case pass runs only
                // when no key matched.
                if (found != null) {
                    String optString = json.optString(found);
                    if (optString != null) {
                        return optString;
                    }
                }
                // Example: keys {"Name","title"} on {"name":"x"} fail the exact pass, then "Name"
                // lower-cases to "name" and "x" is returned. An empty key array returns "".
                int length2 = keys.length;
                String lowerMatch = null;
                int lowerIndex = 0;
                while (true) {
                    if (lowerIndex >= length2) {
                        break;
                    }
                    String candidate = keys[lowerIndex];
                    // Locale.ROOT keeps lower-casing the same on every device locale.
                    String lowerKey = candidate.toLowerCase(Locale.ROOT);
                    if (json.has(lowerKey)) {
                        lowerMatch = candidate;
                        break;
                    }
                    lowerIndex++;
                }
                if (lowerMatch != null) {
                    String matchedLowerKey = lowerMatch.toLowerCase(Locale.ROOT);
                    found = json.optString(matchedLowerKey);
                } else {
                    found = null;
                }
                return found == null ? "" : found;
            case 5:
                ModListActivity modListActivity = (ModListActivity) this.target;
                ModDetail modDetail = (ModDetail) value;
                int sdkInt = Build.VERSION.SDK_INT;
                // A folder opens another list of the same activity, passing the game id on so the
                // child resolves the same package.
                if (modDetail.isFolder) {
                    Intent intent = new Intent(modListActivity, ModListActivity.class);
                    intent.putExtra("EXTRA_GAME", modListActivity.gameId);
                    intent.putExtra("EXTRA_FOLDER_ID", modDetail.id);
                    intent.putExtra("EXTRA_FOLDER_NAME", modDetail.name);
                    modListActivity.startActivity(intent);
                } else {
                    if (sdkInt >= 30) {
                        // Only game id "FFTH" switches the package; any other id keeps the
                        // default.
                        if (CommonUtils.areEqual(modListActivity.gameId, "FFTH")) {
                            maxPackage = "com.dts.freefireth";
                        }
                        // Either a writable URI for the package or Shizuku permission is enough to
                        // install.
                        if (modListActivity.findWritableUri(maxPackage) != null || ShellExecutor.hasShizukuPermission()) {
                            modListActivity.showInstallProgress(modDetail);
                        } else {
                            modListActivity.showShizukuRequired("⚙️ CẤP QUYỀN SHIZUKU & FILE", "Ứng dụng cần quyền Shizuku hoặc Thư mục File để cài đặt Mod vào game Free Fire.\n\nVui lòng nhấn \"ĐI ĐẾN CÀI ĐẶT\" để chuyển đến trang Cài đặt ứng dụng.");
                        }
                    } else if (sdkInt >= 30 || CoroutineBuilders.checkPermission(modListActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        modListActivity.showInstallProgress(modDetail);
                    } else {
                        Toast.makeText(modListActivity, "⚠️ Cần cấp quyền lưu trữ trước!", Toast.LENGTH_LONG).show();
                    }
                }
                return unitValue;
            default:
                // Any other kind treats target as a ProbeSupplier and ignores value.
                return ((ProbeSupplier) this.target).invoke();
        }
    }

}
