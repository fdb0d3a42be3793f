/*
 * Single-method contract: encode an object into a File under Glide Options, returning a boolean.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object data, File file, Options options);
}
