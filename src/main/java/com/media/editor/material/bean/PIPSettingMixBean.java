/*
 * Holds one ArrayList of MixBean entries. Each entry carries a name, a tag, a picture path, a
 * drawable id, a vip flag and a public localLanguageName, on top of BaseMaterialBean state.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 画中画混合模式列表
 */
public class PIPSettingMixBean implements Serializable {
    /**
     * Null until setMixBeanList; getMixBeanList hands back this same list, so changes through it
     * change the bean.
     */
    private ArrayList<MixBean> mixBeanList;

    /**
     * 一种混合模式
     */
    public static class MixBean extends BaseMaterialBean implements Serializable {
        public String localLanguageName;
        private String name;
        private String tag;
        /**
         * One of two image sources, a path string beside the int drawableId; which one a view uses
         * is decided outside this class.
         */
        private String picPath;
        private int drawableId;
        /**
         * Defaults to false until setVip(true).
         */
        private boolean vip;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

    public ArrayList<MixBean> getMixBeanList() {
        return mixBeanList;
    }

    public void setMixBeanList(ArrayList<MixBean> mixBeanList) {
        this.mixBeanList = mixBeanList;
    }
}
