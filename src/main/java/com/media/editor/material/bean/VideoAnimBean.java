/*
 * Holds one animation category's title and public pinyinName with its ListBean entries. Each entry
 * adds an animation type, a filter name, timing bounds with a default, and id, title, thumb, json
 * and vip to the fields inherited from BaseMaterialBean.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 片段动画分类及其动画列表
 */
public class VideoAnimBean implements Serializable {
    /**
     * Public and without accessors, unlike title and list.
     */
    public String pinyinName;
    private String title;
    private List<ListBean> list;

    /**
     * 一种片段动画
     */
    public static class ListBean extends BaseMaterialBean implements Serializable {
        /**
         * A String here, while VideoAnimJsonBean.animation_type is an int, so moving the value
         * between the two beans needs a conversion.
         */
        public String animation_type;
        public String filterName;
        /**
         * No check enforces mintime <= deftime <= maxtime. For example, a mintime of 0.5, a
         * maxtime of 2.0 and a deftime of 1.0 are kept exactly as set, and so would be an
         * out-of-order set.
         */
        public float mintime;
        public float maxtime;
        public float deftime;
        private int id;
        private String title;
        private String thumb;
        /**
         * Raw String that this class never parses.
         */
        private String json;
        private int vip;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
