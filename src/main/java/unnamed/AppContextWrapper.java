package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

public final class AppContextWrapper extends ContextWrapper {
    public static final DefaultOptions DEFAULT_OPTIONS = new DefaultOptions();
    public final Cache memoryCache;
    public final LazyRegistry registry;
    public final List registries;
    public final ResourceEngine engine;
    public final int priority;
    public final BufferPool arrayPool;
    public final DecodeLimits decodeLimits;
    public final RouteHandler logOptions;
    public final Cache bitmapPool;
    public Options cachedOptions;

    public AppContextWrapper(Context context, ResourceEngine engine, RegistryFactory registryFactory, Cache memoryCache, Cache bitmapPool, BufferPool arrayPool, List registries, DecodeLimits decodeLimits, RouteHandler logOptions) {
        super(context.getApplicationContext());
        this.engine = engine;
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.registries = registries;
        this.arrayPool = arrayPool;
        this.decodeLimits = decodeLimits;
        this.logOptions = logOptions;
        this.priority = 4;
        this.registry = new LazyRegistry(registryFactory);
    }

    public final Registry getRegistry() {
        return (Registry) registry.get();
    }

    // Created once on first use and locked against further changes.
    public final synchronized Options getOptions() {
        Options lazyOptions = this.cachedOptions;
        if (lazyOptions == null) {
            Options options = new Options();
            options.locked = true;
            cachedOptions = options;
            lazyOptions = options;
        }
        return lazyOptions;
    }
}
