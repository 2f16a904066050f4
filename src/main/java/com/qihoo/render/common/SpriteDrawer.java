/*
 * Holds where a Drawable2d is placed and draws it through a Texture2dProgram. The setters only
 * store values; draw rebuilds the model matrix from them on each call and then multiplies by the
 * caller's projection.
 */
package com.qihoo.render.common;

import android.opengl.Matrix;

/**
 * A textured shape placed in the scene: size, position, offset and rotation make its model
 * matrix.
 */
public class SpriteDrawer {
    private final Drawable2d drawable;
    private final float[] model = new float[16];
    /**
     * Holds projection × model, so draw allocates nothing per frame.
     */
    private final float[] scratch = new float[16];
    private float width = 1f;
    private float height = 1f;
    private float x;
    private float y;
    private float offsetX;
    private float offsetY;
    private int angleX;
    private int angleY;
    private int angleZ;
    /**
     * -1 until setTexture; draw passes it through unchanged.
     */
    private int textureId = -1;

    public SpriteDrawer(Drawable2d drawable) {
        this.drawable = drawable;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setRotation(int x, int y, int z) {
        angleX = x;
        angleY = y;
        angleZ = z;
    }

    public void setTexture(int textureId) {
        this.textureId = textureId;
    }

    public void draw(Texture2dProgram program, float[] projection, float[] texMatrix) {
        // The model matrix is T·Rx·Ry·Rz·S, so a vertex is scaled, then rotated about Z, Y and X,
        // then moved. Example: width 100 and angleZ 90 with x=10, y=20 takes (1,0) to (100,0),
        // then (0,100), then (10,120).
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, x + offsetX, y + offsetY, 0f);
        if (angleX != 0) {
            Matrix.rotateM(model, 0, angleX, 1f, 0f, 0f);
        }
        if (angleY != 0) {
            Matrix.rotateM(model, 0, angleY, 0f, 1f, 0f);
        }
        if (angleZ != 0) {
            Matrix.rotateM(model, 0, angleZ, 0f, 0f, 1f);
        }
        Matrix.scaleM(model, 0, width, height, 1f);
        // Projection on the left, so the model transform is applied to vertices first.
        Matrix.multiplyMM(scratch, 0, projection, 0, model, 0);
        program.draw(scratch, drawable.getVertexArray(), 0, drawable.getVertexCount(), drawable.getCoordsPerVertex(),
                drawable.getVertexStride(), texMatrix, drawable.getTexCoordArray(), textureId, drawable.getTexCoordStride());
    }
}
