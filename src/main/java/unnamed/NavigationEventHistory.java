/*
 * Holds a snapshot of navigation history: a list of entries and the index of the current one. The
 * constructor checks the pair and throws instead of building an inconsistent object. Equality,
 * hashing and the text form all use both fields.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * A list of navigation history entries together with the index of the current entry.
 *
 * **CAUTION:**
 * - [currentIndex] must be a valid index within the bounds of [mergedHistory],
 *   or -1 when [mergedHistory] is empty.
 */
public final class NavigationEventHistory {
    public final List mergedHistory;
    public final int currentIndex;

    public NavigationEventHistory(List mergedHistory, int currentIndex) {
        this.mergedHistory = mergedHistory;
        this.currentIndex = currentIndex;
        // An empty list with index -1 is the only valid empty state and skips every check. For
        // example, an empty list with index 0, or a three-entry list with index 3, reaches the
        // throw.
        if (!mergedHistory.isEmpty() || currentIndex != -1) {
            if (!mergedHistory.isEmpty()) {
                int size = mergedHistory.size();
                if (currentIndex >= 0 && currentIndex < size) {
                    return;
                }
            }
            // The bounds in the message are 0..size-1, so an empty list shows as the range 0..-1.
            throw new IllegalArgumentException(
                    "Invalid 'NavigationEventHistory' state: " +
                            " 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). " +
                            "Received: currentIndex = '" + currentIndex + "', bounds = '"
                            + new IntRange(0, mergedHistory.size() - 1) + "'.");
        }
    }

    /**
     * Secondary constructor to initialize an empty history.
     */
    public NavigationEventHistory() {
        this(EmptyList.INSTANCE, -1);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            // Compares the exact runtime class rather than using instanceof.
            if (NavigationEventHistory.class == c) {
                NavigationEventHistory other = (NavigationEventHistory) o;
                if (currentIndex != other.currentIndex) {
                    return false;
                }
                if (!Intrinsics.areEqual(mergedHistory, other.mergedHistory)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, index 2 adds 62 to the list's hash. Both fields that equals compares go
        // into the hash, so the two stay consistent.
        int indexHash = currentIndex * 31;
        return mergedHistory.hashCode() + indexHash;
    }

    @Override
    public final String toString() {
        return "NavigationEventHistory(currentIndex=" + currentIndex + ", mergedHistory=" + mergedHistory + ")";
    }
}
