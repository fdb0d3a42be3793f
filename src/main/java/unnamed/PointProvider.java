/*
 * Supplies a PointF for a given integer index, on demand.
 */
package unnamed;

import android.graphics.PointF;

public abstract interface PointProvider
{
  public abstract PointF getPoint(int index);
}
