/*
 * Exposes a held value and tests whether a candidate object matches it.
 */
package unnamed;

public abstract interface ValueMatcher
{
  public abstract Object getValue();
  
  public abstract boolean matches(Object candidate);
}
