package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Extracting a mod zip into the cache (mod_extract_<zip name>) and clearing those folders again. */
public final class FileUtils {
    public static String getBaseName(File file) {
        return kotlin.io.FilesKt.getNameWithoutExtension(file);
    }

    /**
     * Example: "/x/mod.zip" gives <cache>/mod_extract_mod. An empty base name gives the cache root
     * itself, shared by every such zip.
     */
    public static File extractDir(Context context, String zipPath) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String baseName = getBaseName(new File(zipPath));
        return baseName.length() > 0 ? new File(cache, "mod_extract_" + baseName) : cache;
    }

    /** The paths of the extracted files; entries that would leave the folder are skipped. */
    public static List<String> extractZip(Context context, String zipPath) throws Exception {
        File target = extractDir(context, zipPath);
        // The trailing separator stops a sibling such as mod_extract_ab from passing the check for
        // mod_extract_a.
        String root = target.getCanonicalPath() + File.separator;
        List<String> files = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                // Entries may list a file before its folder, so the parents are made for each
                // file.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); FileOutputStream os = new FileOutputStream(out)) {
                    StreamUtils.copy(in, os);
                }
                files.add(out.getAbsolutePath());
            }
        }
        return files;
    }

    public static void cleanupExtracted(Context context) {
        // Both caches are swept because extractDir picks the internal one whenever the external
        // one is null.
        for (File cache : new File[]{context.getExternalCacheDir(), context.getCacheDir()}) {
            File[] dirs = cache != null ? cache.listFiles() : null;
            if (dirs == null) continue;
            for (File dir : dirs) {
                if (dir.getName().startsWith("mod_extract_")) {
                    kotlin.io.FilesKt.deleteRecursively(dir);
                }
            }
        }
    }
}
