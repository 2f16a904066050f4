/*
 * Adds an index to the remembered transform values. Every value is kept exactly as set, with no
 * range checks and no defaults beyond Java's zero.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 记住的文字位置、缩放和旋转
 */
public class SubtitlePropertyBean implements Serializable {
    private float rotageDegree;
    /**
     * Defaults to 0.0f rather than 1 when never set, because this class supplies no identity
     * value.
     */
    private float scale;
    private float translateX;
    private float translateY;
    /**
     * Plain int with no bounds check; any value, negative ones included, is stored as given.
     */
    private int index;

    public float getRotageDegree() {
        return rotageDegree;
    }

    public void setRotageDegree(float rotageDegree) {
        this.rotageDegree = rotageDegree;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
