package com.media.editor.colorpicker.gl;

/**
 * One render pass of the color picker's GL pipeline. A node builds its program and targets in
 * init, draws from an input texture in render, and frees what it holds in destroy.
 */
public abstract class GLNode {
    public abstract void init();

    public abstract void render(int textureId);

    /** Frees per-frame resources; the node can render again after init. */
    public void release() {
    }

    /** Frees resources held beyond the frame, such as cached results. */
    public void releaseExtra() {
    }

    /** Returns the node to its state after init. */
    public void reset() {
    }

    /** Frees everything the node holds; subclasses free their own objects first. */
    public void destroy() {
        release();
        releaseExtra();
    }
}
