/*
 * Tracks one 2D point and one direction vector as float pairs. They move by shifting x, scaling y,
 * rotating about the origin, or stepping the point perpendicular to the direction. The Matrix
 * serves only as a scratch transform for rotate; the two arrays hold all the state.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Arrays;

public final class PointMapper {
    public final Matrix matrix;
    public final float[] points;
    public final float[] directions;

    public PointMapper(float[] points, float[] directions) {
        this.points = new float[2];
        this.directions = new float[2];
        // Copies only the first two values of each array; a shorter array makes arraycopy throw.
        System.arraycopy(points, 0, this.points, 0, 2);
        System.arraycopy(directions, 0, this.directions, 0, 2);
        this.matrix = new Matrix();
    }

    public final void movePoint(float f) {
        float[] dir = directions;
        // Adding 90 degrees turns the step sideways: with direction (1, 0), point (0, 0) and f =
        // 2, the point becomes (0, 2).
        float atan2 = (float) (Math.atan2(dir[1], dir[0]) + 1.5707963267948966d);
        float[] pts = points;
        double d = pts[0];
        double d2 = f;
        double d3 = atan2;
        pts[0] = (float) ((Math.cos(d3) * d2) + d);
        double d4 = pts[1];
        pts[1] = (float) ((Math.sin(d3) * d2) + d4);
    }

    public final void reset() {
        Arrays.fill(points, 0.0f);
        float[] dir = directions;
        Arrays.fill(dir, 0.0f);
        dir[0] = 1.0f;
        matrix.reset();
    }

    public final void rotate(float f) {
        Matrix matrix = this.matrix;
        matrix.reset();
        // Each call rotates the current point and direction by f degrees about the origin.
        matrix.setRotate(f);
        matrix.mapPoints(points);
        matrix.mapPoints(directions);
    }

    public final void scale(float f) {
        float[] pts = points;
        // Only the y components scale; x is multiplied by 1.
        pts[0] = pts[0] * 1.0f;
        pts[1] = pts[1] * f;
        float[] dir = directions;
        dir[0] = dir[0] * 1.0f;
        dir[1] = dir[1] * f;
    }

    public final void translate(float f) {
        float[] pts = points;
        pts[0] = pts[0] + f;
        pts[1] = pts[1] + 0.0f;
    }

    public PointMapper() {
        this.points = new float[2];
        this.directions = new float[2];
        float[] dir = directions;
        dir[0] = 1.0f;
        this.matrix = new Matrix();
    }
}
