package unnamed;

import java.io.File;

public interface FileEncoder {
    /**
     * Writes data to the file using the options and returns whether that succeeded.
     */
    boolean encode(Object data, File file, DecodeOptions options);
}
