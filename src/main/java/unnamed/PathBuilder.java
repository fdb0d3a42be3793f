/*
 * Builds an outline from arcs and lines, together with a parallel list of shadow operations.
 * applyToPath replays only segments, while operations holds the shadows. currentAngle tracks the
 * direction of travel, and sweepTo fills each turn of 180 degrees or less with a zero-size corner
 * arc at the current end point.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath;

import java.util.ArrayList;

public final class PathBuilder {
    public float currentAngle;
    public float endAngle;
    public float startX;
    public float endX;
    public float startY;
    public float endY;
    public final ArrayList segments;
    public final ArrayList operations;

    public PathBuilder() {
        segments = new ArrayList();
        operations = new ArrayList();
        // Starts at the origin, heading 270 degrees, with no sweep.
        reset(0.0f, 0.0f, 270.0f, 0.0f);
    }

    public final void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        ShapePath.PathArcOperation arc = new ShapePath.PathArcOperation(x, y, width, height);
        arc.startAngle = startAngle;
        arc.sweepAngle = sweepAngle;
        segments.add(arc);
        ArcShadow shadow = new ArcShadow(arc);
        float arcEndAngle = startAngle + sweepAngle;
        int reversed = 0;
        if (sweepAngle < 0.0f) {
            reversed = 1;
        }
        // A negative sweep turns the shadow direction around
        float shadowEndAngle = arcEndAngle;
        if (reversed != 0) {
            // Example: start 90 with sweep -90 ends at 0, so the shadow end becomes 180 and the
            // start used for the corner becomes 270.
            shadowEndAngle = (arcEndAngle + 180.0f) % 360.0f;
            startAngle = (startAngle + 180.0f) % 360.0f;
        }
        sweepTo(startAngle);
        operations.add(shadow);
        currentAngle = shadowEndAngle;
        double radians = Math.toRadians(arcEndAngle);
        // The end point lies on the ellipse centred between x and width and between y and height.
        // Example: x 0, width 10, y 0, height 20 and end angle 90 give centre (5, 10), radii 5 and
        // 10, and end point (5, 20).
        float centerX = (x + width) * 0.5f;
        float radiusX = (width - x) / 2.0f;
        endX = (float) Math.cos(radians) * radiusX + centerX;
        float spanY = height - y;
        float sine = (float) Math.sin(radians);
        float offsetY = sine * (spanY / 2.0f);
        float centerY = (height + y) * 0.5f;
        endY = centerY + offsetY;
    }

    public final void sweepTo(float newAngle) {
        float currentAngle = this.currentAngle;
        if ((currentAngle != newAngle)) {
            // Example: from 270 to 0 the sweep is (0 - 270 + 360) % 360 = 90, so a corner is
            // added. From 0 to 270 it is 270, so no corner is added and currentAngle stays
            // unchanged.
            float sweep = (newAngle - currentAngle + 360.0f) % 360.0f;
            if (!((sweep > 180.0f))) {
                ShapePath.PathArcOperation corner = new ShapePath.PathArcOperation(endX, endY, endX, endY);
                corner.startAngle = this.currentAngle;
                corner.sweepAngle = sweep;
                ArcShadow cornerShadow = new ArcShadow(corner);
                operations.add(cornerShadow);
                this.currentAngle = newAngle;
                return;
            }
        }

    }

    public final void applyToPath(Matrix matrix, Path path) {
        ArrayList list = segments;
        int size = list.size();

        for (int index = 0; index < size; ++index) {
            ShapePath.PathOperation segment = (ShapePath.PathOperation) list.get(index);
            segment.applyToPath(matrix, path);
        }

    }

    public final void lineTo(float x, float y) {
        LineSegment line = new LineSegment();
        line.x = x;
        line.y = y;
        segments.add(line);
        // The shadow is built from the previous end point, before endX and endY move to the new
        // one.
        LineShadow shadow = new LineShadow(line, endX, endY);
        float lineAngle = shadow.getAngle();
        float sweepTarget = lineAngle + 270.0f;
        float repeatedAngle = shadow.getAngle();
        float newAngle = repeatedAngle + 270.0f;
        sweepTo(sweepTarget);
        operations.add(shadow);
        currentAngle = newAngle;
        endX = x;
        endY = y;
    }

    public final void reset(float x, float y, float startAngle, float sweepAngle) {
        startX = x;
        startY = y;
        endX = x;
        endY = y;
        currentAngle = startAngle;
        // Stays within 0 to 360 only for non-negative sums, since Java's % keeps the sign of the
        // left operand.
        endAngle = (startAngle + sweepAngle) % 360.0f;
        segments.clear();
        operations.clear();
    }
}
