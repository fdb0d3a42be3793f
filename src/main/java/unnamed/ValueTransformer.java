/*
 * Turns one Glide resource into another, given the load options.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public abstract interface ValueTransformer {
    public abstract Resource transform(Resource value, Options options);
}
