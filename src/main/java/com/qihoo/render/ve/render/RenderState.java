/*
 * Mutable drawing state for one effect; reset restores the defaults of a new instance, including a
 * scale of 1.
 */
package com.qihoo.render.ve.render;

public class RenderState {
    public String imagePath;
    public int startTime;
    public float centerX;
    public float centerY;
    public float scale = 1.0f;

    public void reset(){
        imagePath = null;
        startTime = 0;
        centerX = 0;
        centerY = 0;
        scale = 1.0f;
    }
}
