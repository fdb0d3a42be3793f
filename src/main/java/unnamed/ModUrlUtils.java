package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The record of mod files written into the games' Android/data folders (prefs "installed_mods"),
 * which removing installed mods reads, and the size and cap of the locally kept custom mods.
 */
public final class ModUrlUtils {
    public static final ModUrlUtils helper = new ModUrlUtils();

    private static SharedPreferences records(Context context) {
        return context.getSharedPreferences("installed_mods", 0);
    }

    /** Records a file an install wrote, then has the media store pick it up. */
    public synchronized void onFileInstalled(Context context, String path) {
        // The set from getStringSet must not be changed in place, so a copy is edited and stored.
        Set<String> files = new HashSet<>(records(context).getStringSet("files", new HashSet<>()));
        files.add(path);
        records(context).edit().putStringSet("files", files).apply();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public void scanFile(Context context, String path) {
        onFileInstalled(context, path);
    }

    /** The recorded files of one game; any other package name gives those of both games. */
    public static List<String> getInstalledMods(Context context, String packageName) {
        List<String> result = new ArrayList<>();
        // The filter applies only to the two named packages. Any other name returns every recorded
        // path.
        boolean oneGame = packageName.equals("com.dts.freefireth") || packageName.equals("com.dts.freefiremax");
        for (String path : records(context).getStringSet("files", new HashSet<>())) {
            if (!oneGame || path.contains("/Android/data/" + packageName + "/")) {
                result.add(path);
            }
        }
        return result;
    }

    public static synchronized void forgetInstalled(Context context, Collection<String> paths) {
        Set<String> files = new HashSet<>(records(context).getStringSet("files", new HashSet<>()));
        files.removeAll(paths);
        records(context).edit().putStringSet("files", files).apply();
    }

    /**
     * listFiles gives null for a plain file, which then counts its own length. A directory sums
     * its contents recursively; for example, files of 3072 and 5120 bytes give 8192.
     */
    public static long fileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += fileSize(child);
        }
        return total;
    }

    /** Keeps the newest (limit - reserve) custom mods saved on the device, deleting the oldest. */
    public static void cleanup(Context context, int limit, int reserve) {
        File[] saved = new File(context.getFilesDir(), "saved_custom_mods").listFiles();
        if (saved == null) {
            return;
        }
        Arrays.sort(saved, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // With 10 saved, limit 5 and reserve 1, the 6 oldest are deleted and 4 are kept. A reserve
        // at or above the limit deletes them all.
        for (int i = 0; i < saved.length - Math.max(0, limit - reserve); i++) {
            kotlin.io.FilesKt.deleteRecursively(saved[i]);
        }
    }
}
