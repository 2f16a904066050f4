package com.qihoo.vue.configs;

/**
 * A mosaic area of a clip.
 */
public class QhPixelation {
    public QhPixelation() {
    }

    public QhPixelation(QhPixelation other) {
    }
}
