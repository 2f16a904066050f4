/*
 * Three int values, id, resId and focusIntensity, each behind a getter and setter on top of the
 * state inherited from BaseMaterialBean; all three read zero until set.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 一种运镜方式
 */
public class FocusChangeItemBean extends BaseMaterialBean implements Serializable {
    private int id;
    private int resId;
    private int focusIntensity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getFocusIntensity() {
        return focusIntensity;
    }

    public void setFocusIntensity(int focusIntensity) {
        this.focusIntensity = focusIntensity;
    }
}
