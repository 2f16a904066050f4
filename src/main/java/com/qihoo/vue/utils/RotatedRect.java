/*
 * Describes a rectangle by an integer centre, a size and a rotation angle in degrees, and computes
 * its four corners and their axis-aligned bounding box. points() projects the half-extents onto
 * the rotated axes for two corners and mirrors them through the centre to get the other two;
 * boundingRect() takes the extremes of those corners.
 */
package com.qihoo.vue.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

public class RotatedRect {


    public Point center;

    public Size size;

    // in degrees
    public double angle;

    /**
     * Gives an unrotated copy of an axis-aligned rectangle; the centre coordinates are integers,
     * so an odd width or height rounds the centre down.
     */
    public RotatedRect(Rect inputRect) {
        center = new Point(inputRect.centerX(), inputRect.centerY());
        size = new Size(inputRect.width(), inputRect.height());
        angle = 0;
    }

    public RotatedRect(Point center, Size size, double angle) {
        super();
        this.center = center;
        this.size = size;
        this.angle = angle;
    }

    public RotatedRect(Rect inputRect, double angle) {
        center = new Point(inputRect.centerX(), inputRect.centerY());
        size = new Size(inputRect.width(), inputRect.height());
        this.angle = angle;
    }

    /**
     * Example: centre (10,10), size 4x2 and angle 0 give corners (8,11), (8,9), (12,9), (12,11),
     * so the result is left 8, top 9, right 12, bottom 11.
     */
    public Rect boundingRect() {
        Point[] pt = points();
        int r_x = (int) Math.floor(Math.min(
                Math.min(Math.min(pt[0].x, pt[1].x), pt[2].x), pt[3].x));
        int r_y = (int) Math.floor(Math.min(
                Math.min(Math.min(pt[0].y, pt[1].y), pt[2].y), pt[3].y));
        int r_right = (int) Math.ceil(Math.max(
                Math.max(Math.max(pt[0].x, pt[1].x), pt[2].x), pt[3].x));
        int r_bottom = (int) Math.ceil(Math.max(
                Math.max(Math.max(pt[0].y, pt[1].y), pt[2].y), pt[3].y));
        Rect result = new Rect(r_x, r_y, r_right, r_bottom);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RotatedRect))
            return false;

        RotatedRect rect = (RotatedRect) o;
        // The angle is compared exactly, so angles that differ by a rounding error or by a full
        // turn are not equal.
        return center.equals(rect.center) && size.equals(rect.size)
                && angle == rect.angle;
    }

    @Override
    public int hashCode() {
        // Combines the centre, size and angle with the 31-multiplier pattern, widening each int to
        // double before taking its bits.
        long temp;
        temp = Double.doubleToLongBits(center.x);
        int result = 31 + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(center.y);
        result = 31
                * result
                + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(size.getWidth());
        result = 31
                * result
                + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(size.getHeight());
        result = 31
                * result
                + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(angle);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public Point[] points() {

        // a and b are half the sine and cosine, so products like a*h and b*w are half-extents
        // projected on the x and y axes.
        double _angle = angle * Math.PI / 180.0;
        double b = (double) Math.cos(_angle) * 0.5f;
        double a = (double) Math.sin(_angle) * 0.5f;
        double w = size.getWidth();
        double h = size.getHeight();

        Point[] pt = new Point[4];

        // Casting truncates toward zero, so a corner can be one pixel off its exact rotated
        // position.
        pt[0] = new Point((int) (center.x - a * h - b * w), (int) (center.y + b
                * h - a * w));
        pt[1] = new Point((int) (center.x + a * h - b * w), (int) (center.y - b
                * h - a * w));
        // Corners 2 and 3 are corners 0 and 1 reflected through the centre, so opposite corners
        // stay symmetric even after truncation.
        pt[2] = new Point(center.x * 2 - pt[0].x, center.y * 2 - pt[0].y);
        pt[3] = new Point(center.x * 2 - pt[1].x, center.y * 2 - pt[1].y);

        return pt;
    }

    @Override
    public String toString() {
        return "{ " + center + " " + size + " * " + angle + " }";
    }

    @Override
    public RotatedRect clone() {
        // Shares the same Point and Size objects; Point is mutable, so changing the clone's center
        // also changes this one's.
        return new RotatedRect(this.center, this.size, this.angle);
    }

}
