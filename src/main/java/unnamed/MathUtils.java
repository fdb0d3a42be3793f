package unnamed;

import kotlin.ranges.RangesKt;

/** kotlin.ranges' coerceAtMost and the string concatenation (see StringUtils). */
public final class MathUtils extends StringUtils {

    /**
     * Returns the smaller value, so clamp(12, 10) = 10; there is no lower bound.
     */
    public static int clamp(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }
}
