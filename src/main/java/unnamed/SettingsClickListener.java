package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.nexus.modff.SettingsActivity;
import com.nxtool.vn.R;

import java.io.File;
import java.util.ArrayList;

import kotlin.io.FilesKt;

import rikka.shizuku.Shizuku;

/**
 * SettingsActivity's buttons: 0 reset the background, 1 clear the saved custom mods, 2 guide,
 * 3 report an error, 4 close, 5 connect Shizuku, 6 connect root, 7 release the Android/data grant.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /** Request code of the Shizuku permission asked from here; ShizukuPermissionResultDispatcher kind 2 answers it. */
    public static final int SHIZUKU_REQUEST_CODE = 1002;
    public final SettingsActivity activity;
    public final int code;

    public SettingsClickListener(SettingsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        switch (this.code) {
            case 0:
                // Deleting the accent as well lets getAccentColor fall back to the gold default.
                StreamUtils.backgroundFile(activity).delete();
                activity.getSharedPreferences("AppPrefs", 0).edit().remove("accent_color").apply();
                new ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã khôi phục hình nền mặc định!", 3).run();
                return;
            case 1:
                // Deletes the folder with all its contents, then refreshes the data-usage figure
                // to match.
                FilesKt.deleteRecursively(new File(activity.getFilesDir(), "saved_custom_mods"));
                activity.updateDataUsage();
                new ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã xóa các mod đã lưu!", 3).run();
                return;
            case 2:
                // Empty fallback: with no stored guide link, the button does nothing.
                openStoredLink(activity, "guide_url", "");
                return;
            case 3:
                // Falls back to a bare base link when none is stored.
                openStoredLink(activity, "telegram_url", "https://t.me/");
                return;
            case 4:
                activity.finish();
                return;
            case 5:
                try {
                    // 0 is PackageManager.PERMISSION_GRANTED: already allowed, so only the status
                    // is refreshed.
                    if (Shizuku.checkSelfPermission() == 0) {
                        activity.refreshShizukuStatus();
                    } else {
                        // The answer comes later through the registered listener, not here.
                        Shizuku.requestPermission(SHIZUKU_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    // No Shizuku service is running (or installed).
                    Toast.makeText(activity, "Shizuku chưa chạy! Hãy mở ứng dụng Shizuku trước.", 1).show();
                }
                return;
            case 6:
                // The root probe blocks on a process, so it runs on IO within this screen's
                // lifecycle.
                CoroutineBuilders.launch(RuntimeHelpers.lifecycleScope(activity), DefaultDispatchers.io, new RootDetector(activity, null, 1), 2);
                return;
            // Every code from 7 up revokes; only grants under Android/data are released.
            default:
                ContentResolver resolver = activity.getContentResolver();
                // Loops over a copy, so releasing grants inside the loop does not change the list
                // being walked.
                for (UriPermission permission : new ArrayList<>(resolver.getPersistedUriPermissions())) {
                    // The encoded form of ":Android/data" in the tree uri, which matches that
                    // folder and any folder below it.
                    if (permission.getUri().toString().contains("%3AAndroid%2Fdata")) {
                        // The flags mirror the modes this grant holds, so exactly those are
                        // released.
                        int flags = (permission.isReadPermission() ? Intent.FLAG_GRANT_READ_URI_PERMISSION : 0) | (permission.isWritePermission() ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0);
                        resolver.releasePersistableUriPermission(permission.getUri(), flags);
                    }
                }
                // Clears every remembered folder grant, whether or not it was released above.
                activity.getSharedPreferences("saf_permissions", 0).edit().clear().apply();
                activity.refreshFolderAccessButton();
                new ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã thu hồi quyền thư mục!", 3).run();
        }
    }

    /** Opens the link stored in AppPrefs under key, or fallback; an empty link or no viewer does nothing. */
    public static void openStoredLink(Context context, String key, String fallback) {
        String url = context.getSharedPreferences("AppPrefs", 0).getString(key, "");
        if (url == null || url.length() == 0) {
            url = fallback;
        }
        // Both the stored link and the fallback are empty, so there is nothing to open.
        if (url.length() == 0) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }
}
