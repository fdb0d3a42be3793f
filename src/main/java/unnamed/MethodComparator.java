package unnamed;

import java.lang.reflect.Method;
import java.util.Comparator;

/** Orders methods by their number of parameters (the overload with the fewest first). */
public final class MethodComparator implements Comparator<Method> {
    /** kind: the caller's case code (9: Shizuku's newProcess overloads). */
    public MethodComparator(int kind) {
    }

    @Override
    public int compare(Method first, Method second) {
        // Integer.compare cannot overflow. Methods with equal counts compare as equal, so a stable
        // sort keeps their order.
        return Integer.compare(first.getParameterTypes().length, second.getParameterTypes().length);
    }
}
