package unnamed;

import java.util.HashMap;

/**
 * Removes its key from the holder's cache when the lifecycle is destroyed. Start and resume do
 * nothing.
 */
public final class CacheEntryRemover implements LifecycleCallbacks {
   public final FabCallbackHolder cacheHolder;
   public final CacheKey key;

   public CacheEntryRemover(FabCallbackHolder cacheHolder, CacheKey key) {
      this.cacheHolder = cacheHolder;
      this.key = key;
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onResume() {
   }

   @Override
   public final void onDestroy() {
      ((HashMap)this.cacheHolder.cache).remove(this.key);
   }
}
