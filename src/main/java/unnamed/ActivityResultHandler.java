package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultCallback;

/**
 * Folder-tree picker result of a mod screen (kind 4: ModListActivity): the chosen
 * Android/data/<package> folder becomes a persisted grant saved as saf_permissions/uri_<package>,
 * where ModListActivity.findWritableUri looks for it.
 */
public final class ActivityResultHandler implements ActivityResultCallback<Uri> {
    public final int kind;
    public final Activity activity;

    public ActivityResultHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // The picker gives null when it is cancelled; nothing is granted or saved then.
        if (uri == null) {
            return;
        }
        // 3 is read (1) plus write (2). A persisted grant outlives a restart of the app.
        activity.getContentResolver().takePersistableUriPermission(uri, 3);
        String documentId = DocumentsContract.getTreeDocumentId(uri);
        int at = documentId.indexOf("Android/data/");
        // A tree on Android/data itself has no "Android/data/" in its id, so it is granted but not
        // saved under any package.
        if (at >= 0) {
            // "primary:Android/data/com.example.game/files" gives "com.example.game".
            String packageName = documentId.substring(at + "Android/data/".length()).split("/")[0];
            activity.getSharedPreferences("saf_permissions", 0).edit().putString("uri_" + packageName, uri.toString()).apply();
        }
    }
}
