package com.qihoo.vue.configs;

/**
 * Face beautification of a clip: whether it is on, and its smoothing and softening levels.
 */
public class QhBeauty {
    public boolean exist;
    public float smooth;
    public float soft;

    public void deepCopy(QhBeauty other) {
        exist = other.exist;
        smooth = other.smooth;
        soft = other.soft;
    }
}
