/*
 * An outer category with a public pinyinName and private title and showindex strings. A nested
 * ListBean item carries an id and a download URL on top of BaseMaterialBean. The category holds no
 * list of its items, so linking items to a category happens outside these classes.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 光效分类
 */
public class LightEffectBean implements Serializable {
    public String pinyinName;
    private String title;
    /**
     * A String, so any numeric ordering needs parsing first.
     */
    private String showindex;

    /**
     * 一种光效
     */
    public static class ListBean extends BaseMaterialBean implements Serializable {
        private String id;
        private String downurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }
}
