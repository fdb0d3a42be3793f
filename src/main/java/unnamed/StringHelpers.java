package unnamed;

/** The kotlin.text helpers (see StringUtils) under the name some callers use. */
public final class StringHelpers extends StringUtils {
}
