/*
 * Pairs a font category's showindex string with the fonts in it. Each ListBean entry adds id,
 * title, thumb, file, filename and a vip int to the shared material fields it inherits from
 * BaseMaterialBean.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字体分类及其字体列表
 */
public class TypefaceBean implements Serializable {
    /**
     * A String, not a number, so ordering by it compares text unless the value is parsed first;
     * for example, "10" sorts before "9" as text.
     */
    private String showindex;
    /**
     * Null unless assigned, so callers must check it before iterating.
     */
    private List<ListBean> list;

    /**
     * 一种字体
     */
    public static class ListBean extends BaseMaterialBean implements Serializable {
        /**
         * A String id here, while VideoAnimBean.ListBean uses an int id.
         */
        private String id;
        private String title;
        private String thumb;
        private String file;
        private String filename;
        /**
         * Int that defaults to 0 when never set; no values are interpreted in this class.
         */
        private int vip;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
