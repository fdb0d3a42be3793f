/*
 * Contract for a keyed task that reports whether it is cancelled and can be cancelled with a
 * cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableTask extends KeyProvider {
   boolean isCancelled();

   void cancelWith(CancellationException cause);
}
