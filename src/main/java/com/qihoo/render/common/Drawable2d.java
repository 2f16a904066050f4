/*
 * Builds vertex and texture-coordinate buffers for a four-vertex quad once in the constructor,
 * from fixed arrays, and gives the vertex count and byte strides needed to set up GL vertex
 * attributes. Both plain and vertically flipped texture coordinates are kept, so a caller can pick
 * either per draw.
 */
package com.qihoo.render.common;

import java.nio.FloatBuffer;

/**
 * A shape to draw with a texture on it: its vertices and texture coordinates.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;
    /** The texture matrix that leaves coordinates as they are. */
    public static final float[] TEX_MATRIX = GlUtil.IDENTITY_MATRIX;

    /**
     * Vertices go bottom-left, bottom-right, top-left, top-right, matching TEX_COORDS; the full
     * rectangle spans all of clip space (−1 to 1).
     */
    private static final float[] RECTANGLE_COORDS = {-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
    private static final float[] FULL_RECTANGLE_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Swaps t between 0 and 1 at every vertex, mirroring the image top to bottom.
     */
    private static final float[] FLIPPED_TEX_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public enum Prefab {
        RECTANGLE, FULL_RECTANGLE
    }

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final FloatBuffer flippedTexCoordArray;
    private final int vertexCount;
    private final int coordsPerVertex = 2;

    public Drawable2d(Prefab shape) {
        // Any shape other than RECTANGLE gets the full rectangle.
        float[] coords = shape == Prefab.RECTANGLE ? RECTANGLE_COORDS : FULL_RECTANGLE_COORDS;
        vertexArray = GlUtil.createFloatBuffer(coords);
        texCoordArray = GlUtil.createFloatBuffer(TEX_COORDS);
        flippedTexCoordArray = GlUtil.createFloatBuffer(FLIPPED_TEX_COORDS);
        // 8 floats / 2 per vertex = 4 vertices.
        vertexCount = coords.length / coordsPerVertex;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public FloatBuffer getFlippedTexCoordArray() {
        return flippedTexCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }

    public int getVertexStride() {
        // 2 floats × 4 bytes = 8 bytes between consecutive vertices.
        return coordsPerVertex * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return 2 * SIZEOF_FLOAT;
    }
}
