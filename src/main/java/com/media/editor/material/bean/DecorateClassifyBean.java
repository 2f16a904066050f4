/*
 * Serializable record of three Strings, id, title and pinyinName, each behind a plain getter and
 * setter; none is initialized, so each reads null until set.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 画中画素材分类
 */
public class DecorateClassifyBean implements Serializable {
    private String id;
    private String title;
    private String pinyinName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }
}
