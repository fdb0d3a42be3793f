package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.nexus.modff.SettingsActivity;
import com.nxtool.vn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picker results of SettingsActivity. Kind 0: the chosen Android/data folder becomes a persisted
 * grant, saved as saf_permissions/uri_<package> when a game folder was chosen. Kind 1: the chosen
 * image becomes the screens' background and gives them their accent colour.
 */
public final class FolderResultCallback implements ActivityResultCallback<Uri> {
    public final SettingsActivity activity;
    public final int kind;

    public FolderResultCallback(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        SettingsActivity activity = this.activity;
        // A cancelled picker gives null and changes nothing.
        if (uri == null) {
            return;
        }
        if (this.kind == 0) {
            try {
                // 3 is the read and write grant flags together. Without a persisted grant, access
                // to the tree does not outlast the app's process.
                activity.getContentResolver().takePersistableUriPermission(uri, 3);
            } catch (Exception e) {
                Toast.makeText(activity, "Không thể lưu quyền thư mục!", 0).show();
                return;
            }
            // "primary:Android/data/com.dts.freefireth" names the game package after Android/data/.
            String documentId = DocumentsContract.getTreeDocumentId(uri);
            int at = documentId.indexOf("Android/data/");
            if (at >= 0) {
                // Only the first segment after the marker is kept, so a pick deeper inside the
                // game folder still maps to its package.
                String packageName = documentId.substring(at + "Android/data/".length()).split("/")[0];
                activity.getSharedPreferences("saf_permissions", 0).edit().putString("uri_" + packageName, uri.toString()).apply();
            }
            activity.refreshFolderAccessButton();
            new ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã cấp quyền thư mục!", 3).run();
            return;
        }
        File file = StreamUtils.backgroundFile(activity);
        try (InputStream input = activity.getContentResolver().openInputStream(uri); OutputStream output = new FileOutputStream(file)) {
            StreamUtils.copy(input, output);
        } catch (Exception e) {
            // A partial copy is removed so that no broken background file is left behind.
            file.delete();
            new ResultBannerRunnable(activity, R.drawable.ic_error_outline_gold, "Không thể đặt hình nền!", 3).run();
            return;
        }
        // The accent is the image's average colour: the image shrunk to one pixel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at one eighth of the size is enough for an average colour and keeps memory use
        // low.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        SharedPreferences.Editor editor = activity.getSharedPreferences("AppPrefs", 0).edit();
        if (bitmap != null) {
            // Alpha is forced to opaque so that a transparent image still gives a visible accent.
            editor.putInt("accent_color", Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0) | 0xFF000000);
        } else {
            // An undecodable image drops any earlier accent rather than keeping one that no longer
            // matches.
            editor.remove("accent_color");
        }
        editor.apply();
        new ResultBannerRunnable(activity, R.drawable.ic_check_circle_gold, "Đã đặt hình nền!", 3).run();
    }
}
