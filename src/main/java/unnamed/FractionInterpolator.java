/*
 * An Interpolator base whose subclasses must also supply a parameterless computeValue.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class FractionInterpolator implements Interpolator {
    public abstract float computeValue();
}
