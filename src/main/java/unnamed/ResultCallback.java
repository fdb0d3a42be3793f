/*
 * Single-method callback that receives a result as an untyped object.
 */
package unnamed;

public interface ResultCallback {
   void onResult(Object result);
}
