package com.qihoo.vue.configs;

/**
 * A Ken Burns move of a picture clip for the export: from one rectangle of the frame to another,
 * as fractions (left, top, right, bottom) of the picture.
 */
public class QhKenburns {
    public float[] startRect = {0f, 0f, 1f, 1f};
    public float[] endRect = {0f, 0f, 1f, 1f};
    public long durationMs;
}
