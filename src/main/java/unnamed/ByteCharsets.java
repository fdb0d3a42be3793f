package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's Charsets.UTF_8, the charset every reader and writer here uses. */
public final class ByteCharsets {
    /**
     * DEFAULT and UTF_8 are the same charset, so nothing depends on the platform default.
     */
    public static final Charset DEFAULT = Charsets.UTF_8;
    public static final Charset UTF_8 = Charsets.UTF_8;
}
