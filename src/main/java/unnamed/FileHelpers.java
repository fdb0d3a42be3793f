package unnamed;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

/** Kotlin's kotlin.io file functions, as the shell installer calls them. */
public final class FileHelpers {

    /**
     * Reads the whole file into memory in one go.
     */
    public static byte[] readBytes(File file) throws IOException {
        return FilesKt.readBytes(file);
    }

    public static File copyTo(File source, File target) {
        // false makes the copy throw rather than overwrite an existing target. 8192 is the copy
        // buffer size.
        return FilesKt.copyTo(source, target, false, 8192);
    }
}
