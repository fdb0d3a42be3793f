package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;

import java.util.List;

/** The folder grant (SAF tree) through which a game's Android/data folder is written. */
public final class AppDataLocator {
    /** The tree saved for this package if still granted for writing, else a writable grant on Android/data(/package). */
    public static Uri getDataUri(Context context, String packageName) {
        String saved = context.getSharedPreferences("saf_permissions", 0).getString("uri_" + packageName, null);
        List<UriPermission> grants = context.getContentResolver().getPersistedUriPermissions();
        // First pass: the grant saved for this package counts only if it is still persisted with
        // write access. A revoked grant falls through to the second pass.
        for (UriPermission grant : grants) {
            if (grant.isWritePermission() && grant.getUri().toString().equals(saved)) {
                return grant.getUri();
            }
        }
        for (UriPermission grant : grants) {
            String uri = grant.getUri().toString();
            // The tree id is URL-encoded: "%3A" is ':' and "%2F" is '/'. So this matches a grant
            // on Android/data/<package> or on Android/data itself.
            if (grant.isWritePermission() && (uri.contains("%3AAndroid%2Fdata%2F" + packageName) || uri.endsWith("%3AAndroid%2Fdata"))) {
                return grant.getUri();
            }
        }
        // null when no writable grant matches; hasDataAccess then answers false.
        return null;
    }

    public static boolean hasDataAccess(Context context, String packageName) {
        return getDataUri(context, packageName) != null;
    }
}
