/*
 * A plain holder of an effect's timing, layer and placement values; anchorX starts at 0.5, and
 * order and the translations start at 0.
 */
package com.qihoo.render.ve.params;

public class EffectParams {
    public int startTime;
    public int duration;
    public int frameRate;
    public float[] layers;
    public int referenceWidth;
    public int referenceHeight;
    public int order = 0;
    public float anchorX = 0.5f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public float offsetX;
    public float offsetY;
    public float scaleMode;
    public float rotation;
    public float alpha;
}
