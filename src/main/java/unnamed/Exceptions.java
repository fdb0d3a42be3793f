package unnamed;

/** The kotlin.text helpers (see StringUtils) under the name the save-image toast uses. */
public final class Exceptions extends StringUtils {

    /**
     * Only forwards to concat, keeping the name the save-image toast calls.
     */
    public static String format(String... parts) {
        return concat(parts);
    }
}
