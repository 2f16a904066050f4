package com.qihoo.qme_glue;

/**
 * Target that the engine reports LUT preview frames to (MainRunner.getLuts).
 */
public interface FrameFilterCallback {
}
