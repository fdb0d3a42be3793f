package unnamed;

/** The kotlin.collections helpers (see CollectionUtils) under the name some callers use. */
public final class SingletonLists extends CollectionUtils {
}
