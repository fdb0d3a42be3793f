package unnamed;

/** Closing a provider cursor without a checked exception. */
public final class ContentUtils {
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            // null is allowed, and a failure while closing is swallowed.
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }
}
