package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;

/**
 * A [CoroutineContext.Element] identified by a [Key].
 */
public abstract interface KeyProvider extends CoroutineContext.Element
{
  /**
   * Returns the Key identifying this item.
   */
  public abstract Key getKey();
}
