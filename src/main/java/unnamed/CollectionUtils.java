package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Kotlin's kotlin.collections functions, as the Java code calls them (the default arguments
 * filled in).
 */
public class CollectionUtils {

    public static Object last(List list) {
        // last throws NoSuchElementException on an empty list; firstOrNull returns null instead.
        return CollectionsKt.last(list);
    }

    public static List dropLast(List list) {
        // Only one element is dropped; an empty list gives an empty list.
        return CollectionsKt.dropLast(list, 1);
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** joinToString(separator) with Kotlin's default-argument mask; only the separator is given. */
    public static String joinToString(Iterable items, CharSequence separator, Object transform, int mask) {
        // transform and mask are not used. Elements are joined by their toString, with no prefix,
        // postfix or limit.
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        // The list is backed by the array: set writes through to it and the size is fixed.
        return ArraysKt.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return ArraysKt.asList(items);
    }
}
