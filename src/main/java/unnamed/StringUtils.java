package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's kotlin.text string functions, as the Java code calls them (the default arguments
 * filled in).
 */
public class StringUtils {

    /**
     * The ignoreCase argument alone decides the match, exactly as in contains; the name sets no
     * case rule.
     */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean containsIgnoreCase(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String substringAfter(String text, String delimiter) {
        // When the delimiter is absent the whole text comes back, e.g. ("a=b", ":") gives "a=b",
        // while ("a=b", "=") gives "b".
        return StringsKt.substringAfter(text, delimiter, text);
    }

    public static String substringAfterLast(String text, String delimiter) {
        // Splits at the last occurrence: ("a/b/c", "/") gives "c". With no "/" at all, the whole
        // text comes back.
        return StringsKt.substringAfterLast(text, delimiter, text);
    }

    public static String substringBefore(String text, String delimiter) {
        // ("a=b=c", "=") gives "a". With no delimiter, the whole text comes back.
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence normalize(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // The false makes delimiter matching case-sensitive, and the 0 puts no limit on the number
        // of pieces.
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static boolean isEmpty(CharSequence text) {
        // A null text counts as empty.
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean textEquals(String first, String second) {
        // Compares ignoring case.
        return StringsKt.equals(first, second, true);
    }

    public static String removePrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String trimPrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** A folder path without its trailing "/". */
    public static String normalizePath(String path) {
        // Removes only one trailing "/", so "a//" becomes "a/".
        return StringsKt.removeSuffix(path, "/");
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null".
            builder.append(part);
        }
        return builder.toString();
    }
}
