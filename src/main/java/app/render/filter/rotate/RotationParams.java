package app.render.filter.rotate;

/**
 * Where a rotated overlay sits: its offset from the frame's edges (positive from the left/top,
 * negative from the right/bottom), its size, its rotation in degrees and its source.
 */
public class RotationParams {
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int rotation;
    public Object source;
}
