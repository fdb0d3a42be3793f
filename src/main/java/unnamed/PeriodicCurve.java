/*
 * Keeps sorted positions with a float value at each, integrates that piecewise linear rate to turn
 * a parameter into a phase, and maps the phase onto a wave of the selected shape. insertPoint
 * keeps positions and values aligned and sorted, and resets offsets to zeros of the new length.
 * interpolate adds offsets[lower] as it finds it, and evaluate turns the phase into a wave value.
 */
package unnamed;

import java.util.Arrays;

public final class PeriodicCurve {
    public WaveFunction customWave;
    public float[] values;
    public double[] offsets;
    public double[] positions;
    public int waveShape;

    /**
     * Finds the insertion index by binary search and grows both arrays by one, then shifts the
     * tail right. Inserting 0.5 into positions [0, 1] gives index 1: the copy makes [0, 1, 1] and
     * the write makes [0, 0.5, 1]. An existing equal position yields its own index, so the new
     * point goes just before it.
     */
    public final void insertPoint(double pos, float y) {
        double d = pos;
        int length = this.values.length + 1;
        int binarySearch = Arrays.binarySearch(this.positions, d);
        if (binarySearch < 0) {
            binarySearch = -binarySearch - 1;
        }
        this.positions = Arrays.copyOf(this.positions, length);
        this.values = Arrays.copyOf(this.values, length);
        // Offsets are replaced by a fresh zeroed array of the new length, not copied or shifted.
        this.offsets = new double[length];
        double[] positionArray = this.positions;
        System.arraycopy(positionArray, binarySearch, positionArray, binarySearch + 1, (length - binarySearch) - 1);
        System.arraycopy(this.values, binarySearch, this.values, binarySearch + 1, (length - binarySearch) - 1);
        this.positions[binarySearch] = d;
        this.values[binarySearch] = y;
    }

    public final double interpolate(double d) {
        // Inputs at or beyond 0 and 1 return 0 and 1 directly, without searching or integrating.
        if (d <= 0.0d) {
            return 0.0d;
        }
        if (d >= 1.0d) {
            return 1.0d;
        }
        int binarySearch = Arrays.binarySearch(this.positions, d);
        if (binarySearch < 0) {
            binarySearch = (-binarySearch) - 1;
        }
        float[] valueArray = this.values;
        // Needs a point below d and one at or above it. For d in (0, 1), this holds only when
        // positions start below d and end at or above it; otherwise the array index goes out of
        // bounds.
        int lower = binarySearch - 1;
        float lowerValue = valueArray[lower];
        double lowerPos = this.positions[lower];
        float upperValue = valueArray[binarySearch];
        double[] positionArray = this.positions;
        double upperPos = positionArray[binarySearch];
        double slope = (upperValue - lowerValue) / (upperPos - lowerPos);
        // This is offsets[lower] plus the area under the line from positions[lower] to d. For example,
        // values 1 and 1 on [0, 1] at d = 0.5 give 0.5 + offsets[0].
        return (slope * ((d * d) - (lowerPos * lowerPos)) * 0.5d) + (((d - lowerPos) * (((double) lowerValue) - (lowerPos * slope))) + this.offsets[lower]);
    }

    public final double evaluate(double d, double offset) {
        double fraction;
        double interpolate = interpolate(d) + offset;
        switch (this.waveShape) {
            case 1:
                // Square wave: the fractional phase is compared with 0.5, giving 1 for 0.25 and -1
                // for 0.75. Java's % keeps the sign, so a phase of -0.25 gives fraction -0.25 and
                // a result of 1.
                fraction = interpolate % 1.0d;
                interpolate = 0.5d;
                break;
            case 2:
                // Triangle wave: phase 0 gives 0, and phase 0.25 gives 1 - |2 % 4 - 2| = 1.
                return 1.0d - Math.abs((((interpolate * 4.0d) + 1.0d) % 4.0d) - 2.0d);
            case 3:
                // Rising sawtooth: phase 0 gives 0, and phase 0.4 gives 1.8 - 1 = 0.8.
                return (((interpolate * 2.0d) + 1.0d) % 2.0d) - 1.0d;
            case 4:
                // Falling sawtooth: phase 0 gives 0, and phase 0.25 gives 1 - 1.5 = -0.5.
                return 1.0d - (((interpolate * 2.0d) + 1.0d) % 2.0d);
            case 5:
                return Math.cos(interpolate * 6.283185307179586d);
            case 6:
                // Squaring the triangle and subtracting it from 1 gives 0 at phase 0 and 1 at
                // phase 0.25.
                double triangle = 1.0d - Math.abs(((interpolate * 4.0d) % 4.0d) - 2.0d);
                return 1.0d - (triangle * triangle);
            case 7:
                // The custom wave gets the fractional phase, which is negative when the phase is
                // negative.
                return this.customWave.valueAt(interpolate % 1.0d);
            default:
                // The constant is 2π, so one unit of phase is one full cycle.
                return Math.sin(interpolate * 6.283185307179586d);
        }
        return Math.signum(interpolate - fraction);
    }

    @Override
    public final String toString() {
        return "pos =" + Arrays.toString(this.positions) + " period=" + Arrays.toString(this.values);
    }
}
