/*
 * Keyed element type whose shared key is an IndexedKey built with 9.
 */
package unnamed;

public final class RequestPool extends KeyedElement {
   public static final IndexedKey sharedPool = new IndexedKey(9);

   public RequestPool(ElementKey key) {
      super(key);
   }
}
