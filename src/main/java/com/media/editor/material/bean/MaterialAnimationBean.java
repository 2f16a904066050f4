/*
 * Pairs a name and an int resId with a Runnable; run is transient, so Java serialization drops it
 * and a deserialized bean has a null run until setRun is called again.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 贴纸/文字的一种出入场动画，run 执行该动画
 */
public class MaterialAnimationBean extends BaseMaterialBean implements Serializable {
    private String name;
    private int resId;
    private transient Runnable run;

    public Runnable getRun() {
        return run;
    }

    public void setRun(Runnable run) {
        this.run = run;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
