package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's shared empty list, as the shell results name it. */
public final class EmptyItems {
    /**
     * Kotlin's shared read-only empty list; any attempt to add to it throws.
     */
    public static final List INSTANCE = CollectionsKt.emptyList();
}
