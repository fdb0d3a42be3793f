package unnamed;

/**
 * A [KeyedItem] identified by a [Key].
 */
public abstract interface KeyProvider extends KeyedItem
{
  /**
   * Returns the Key identifying this item.
   */
  public abstract Key getKey();
}
