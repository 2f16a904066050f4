/*
 * Models a rectangle turned about its center and scaled on each axis, built from an axis-aligned
 * Rect or from an explicit center and size. getCorners rotates the scaled half-extents to find the
 * four corners, and getBoundingRect takes their extremes to give the axis-aligned box enclosing
 * the turned shape. Equality and hashing use center, size and angle only.
 */
package app.layout;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

public class OrientedRect {
    public Point center;
    public Size size;
    /**
     * Rotation in degrees; getCorners converts it to radians.
     */
    public double angle;
    /**
     * scaleX and scaleY multiply width and height only when corners are computed; size itself
     * stays unscaled.
     */
    public double scaleX;
    public double scaleY;

    public OrientedRect(Rect rect) {
        center = new Point(rect.centerX(), rect.centerY());
        size = new Size(rect.width(), rect.height());
        angle = 0;
        scaleX = scaleY = 1.0f;
    }

    public OrientedRect(Rect rect, double sx, double sy, double a) {
        center = new Point(rect.centerX(), rect.centerY());
        size = new Size(rect.width(), rect.height());
        angle = a;
        scaleX = sx;
        scaleY = sy;
    }

    public OrientedRect(Point center, Size size, double sx, double sy, double angle) {
        this.center = center;
        this.size = size;
        this.angle = angle;
        scaleX = sx;
        scaleY = sy;
    }

    /**
     * Example: center (0, 0), size 10x4, angle 0 and scales 1 give corners (-5, 2), (-5, -2), (5,
     * -2), (5, 2), so the result is Rect(-5, -2, 5, 2).
     */
    public Rect getBoundingRect() {
        Point[] corners = this.getCorners();
        double leftX = Math.min(
                Math.min(Math.min(corners[0].x, corners[1].x), corners[2].x), corners[3].x);
        double rightX = Math.max(
                Math.max(Math.max(corners[0].x, corners[1].x), corners[2].x), corners[3].x);
        double topY = Math.min(
                Math.min(Math.min(corners[0].y, corners[1].y), corners[2].y), corners[3].y);
        double bottomY = Math.max(
                Math.max(Math.max(corners[0].y, corners[1].y), corners[2].y), corners[3].y);
        return
                new Rect((int)Math.floor(leftX), (int)Math.floor(topY), (int)Math.ceil(rightX), (int)Math.ceil(bottomY));
    }

    public Point[] getCorners() {
        Point[] out = new Point[4];
        double radian = angle * Math.PI / 180.0;
        double halfCos = Math.cos(radian) * 0.5;
        double halfSin = Math.sin(radian) * 0.5;
        double scaledW = size.getWidth() * scaleX;
        double scaledH = size.getHeight() * scaleY;

        // Corners 0 and 1 come from the rotated half-width and half-height; each coordinate is
        // cast to int, truncating toward zero.
        out[0] = new Point((int) (center.x - halfSin * scaledH - halfCos * scaledW), (int) (center.y + halfCos * scaledH - halfSin * scaledW));
        out[1] = new Point((int) (center.x + halfSin * scaledH - halfCos * scaledW), (int) (center.y - halfCos * scaledH - halfSin * scaledW));
        // Corners 2 and 3 are corners 0 and 1 mirrored through the center, which keeps the four in
        // order around the shape.
        out[2] = new Point(center.x * 2 - out[0].x, center.y * 2 - out[0].y);
        out[3] = new Point(center.x * 2 - out[1].x, center.y * 2 - out[1].y);
        return out;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrientedRect)) {
            return false;
        }
        OrientedRect other = (OrientedRect) obj;
        // Scale factors are left out of the comparison, so two rects that differ only in scale are
        // equal.
        if (!center.equals(other.center) || !size.equals(other.size) || angle != other.angle) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        long temp;
        int result = 1;
        // Each int or double component is widened to double and its bit pattern folded to 32 bits,
        // over the same fields that equals compares.
        temp = Double.doubleToLongBits(center.x);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(center.y);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(size.getWidth());
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(size.getHeight());
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(angle);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "{ " + center + " " + size + " * " + Double.valueOf(angle) + " }";
    }

    @Override
    public OrientedRect clone() {
        // The copy gets its own Point, since Point is mutable. Size is immutable and is shared.
        return new OrientedRect(new Point(center), size, scaleX, scaleY, angle);
    }
}
