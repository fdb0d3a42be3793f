package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/** The routes AssetWebViewClient tries, in order. */
public final class RouteRegistry {
    public final ArrayList entries;

    public RouteRegistry(AssetRoute... routes) {
        // Copied into a growable list, keeping the order the routes were passed in.
        this.entries = new ArrayList(Arrays.asList(routes));
    }
}
