package unnamed;

import java.util.Arrays;

/**
 * A periodic wave whose phase comes from integrating a piecewise-linear curve over positions.
 */
public final class PeriodicCurve {
    public WaveFunction customWave;
    public float[] values;
    public double[] offsets;
    public double[] positions;
    public int waveShape;

    /**
     * Positions stay sorted by inserting at the binary-search point, and an equal position is
     * stored twice. offsets is replaced with zeros.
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
        this.offsets = new double[length];
        double[] dArr = this.positions;
        // For example, inserting 0.5 into [0, 1] gives index 1 and positions [0, 0.5, 1].
        System.arraycopy(dArr, binarySearch, dArr, binarySearch + 1, (length - binarySearch) - 1);
        System.arraycopy(this.values, binarySearch, this.values, binarySearch + 1, (length - binarySearch) - 1);
        this.positions[binarySearch] = d;
        this.values[binarySearch] = y;
    }

    /**
     * Positions must span 0 to 1, so every d strictly between them has a neighbour on each side.
     */
    public final double interpolate(double d) {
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
        float[] fArr = this.values;
        int i = binarySearch - 1;
        float f = fArr[i];
        double d2 = this.positions[i];
        float f2 = fArr[binarySearch];
        double[] dArr = this.positions;
        double d4 = dArr[binarySearch];
        double d5 = (f2 - f) / (d4 - d2);
        // This is offsets[i] plus the area under the line from positions[i] to d. For example,
        // values 1 and 1 on [0, 1] at d = 0.5 give 0.5 + offsets[0].
        return (d5 * ((d * d) - (d2 * d2)) * 0.5d) + (((d - d2) * (((double) f) - (d2 * d5))) + this.offsets[i]);
    }

    public final double evaluate(double d, double d2) {
        double d3;
        double interpolate = interpolate(d) + d2;
        switch (this.waveShape) {
            case 1:
                // This is a square wave. A phase of 0.25 gives +1 and 0.75 gives -1, and a
                // negative phase keeps a negative remainder.
                d3 = interpolate % 1.0d;
                interpolate = 0.5d;
                break;
            case 2:
                // This is a triangle wave that is 0 at phase 0 and 1 at 0.25.
                return 1.0d - Math.abs((((interpolate * 4.0d) + 1.0d) % 4.0d) - 2.0d);
            case 3:
                // This is a sawtooth that is 0 at phase 0, nears 1 before 0.5, then jumps to -1.
                return (((interpolate * 2.0d) + 1.0d) % 2.0d) - 1.0d;
            case 4:
                return 1.0d - (((interpolate * 2.0d) + 1.0d) % 2.0d);
            case 5:
                return Math.cos(interpolate * 6.283185307179586d);
            case 6:
                double d4 = 1.0d - Math.abs(((interpolate * 4.0d) % 4.0d) - 2.0d);
                return 1.0d - (d4 * d4);
            case 7:
                return this.customWave.valueAt(interpolate % 1.0d);
            default:
                // The default is a sine with one cycle per unit of phase.
                return Math.sin(interpolate * 6.283185307179586d);
        }
        return Math.signum(interpolate - d3);
    }

    @Override
    public final String toString() {
        return "pos =" + Arrays.toString(this.positions) + " period=" + Arrays.toString(this.values);
    }
}
