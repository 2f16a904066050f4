/*
 * Models a decoration package: string-typed package metadata plus a list of ListBean items, each
 * of which extends BaseMaterialBean and so also carries selection, download and path state.
 * Numeric-looking values are kept as strings, and ListBean offers int accessors that parse them
 * with a fallback instead of throwing. ListBean.clone builds a fresh item field by field, copying
 * ListBean's own values but leaving the inherited state at its defaults.
 */
package com.media.editor.material.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 装饰包bean
 */
public class DecorationBean implements Serializable {


    /**
     * Counts, size and index are held as String, so callers must parse them; none of the
     * package-level getters convert.
     */
    private String id;
    private String title;
    private String thumb;
    private String file;
    private String flag;
    private String templatetype;
    private String imagecount;
    private String thumbcount;
    private String emoji;
    private String filemd5;
    private String subtitle;
    private String shortname;
    private String filesize;
    private String showindex;
    /**
     * Public, with no accessor, and not filled by any code here.
     */
    public String pinyinName; //拼音
    /**
     * Holds the items of the package; the getter hands out this same list instance, and it is null
     * until set.
     */
    private List<ListBean> list;

    public String getEmoji() {
        return emoji;
    }

    public String getFile() {
        return file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getImagecount() {
        return imagecount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getShortname() {
        return shortname;
    }

    public String getShowindex() {
        return showindex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplatetype() {
        return templatetype;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbcount() {
        return thumbcount;
    }

    public String getTitle() {
        return title;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagecount(String imagecount) {
        this.imagecount = imagecount;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTemplatetype(String templatetype) {
        this.templatetype = templatetype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumbcount(String thumbcount) {
        this.thumbcount = thumbcount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Item of a decoration package; scale, mode and fullscreen have int accessors that parse the
     * stored string to 0 on failure, while progress has its own accessor with a -1 fallback.
     */
    public static class ListBean extends BaseMaterialBean {

        private String id;
        private String title;
        private String duration;
        private String width;
        private String height;
        private String size;
        private String sizeformat;
        private String mode;
        private String categoryid;
        private String scale;
        private String playurl;
        private String downurl;
        private String zoom;
        private String showindex;
        private String thumb;
        private String fullscreen;
        private int vip;
        /**
         * Public field with no accessor; clone copies it directly.
         */
        public String effect;
        /**
         * Null means no progress recorded; getProgressInt maps it to -1.
         */
        private String progress = null;

        /**
         * Returns null for null input. Only ListBean's own fields and effect are copied; inherited
         * BaseMaterialBean values such as selection, file path and download status are not, so the
         * clone starts unselected and reports NONE on its first status read.
         */
        public static ListBean clone(ListBean bean){
            if (bean==null){
                return null;
            }
            ListBean obj = new ListBean();

            obj.setSize(bean.getSize());
            obj.setSizeformat(bean.getSizeformat());
            obj.setCategoryid(bean.getCategoryid());
            obj.setDownurl(bean.getDownurl());
            obj.setDuration(bean.getDuration());
            obj.setFullscreen(bean.getFullscreen());
            // Progress is copied as the raw string, so the clone returns the same getProgressInt
            // result.
            obj.setProgress(bean.getProgress());

            obj.setHeight(bean.getHeight());
            obj.setId(bean.getId());
            obj.setMode(bean.getMode());
            obj.setPlayurl(bean.getPlayurl());
            obj.setScale(bean.getScale());
            obj.setShowindex(bean.getShowindex());
            obj.setThumb(bean.getThumb());
            obj.setTitle(bean.getTitle());
            obj.setWidth(bean.getWidth());
            obj.setZoom(bean.getZoom());

            obj.setVip(bean.getVip());
            obj.effect = bean.effect;

            return obj;
        }

        public String getCategoryid() {
            return categoryid;
        }

        public String getDownurl() {
            return downurl;
        }

        public String getDuration() {
            return duration;
        }

        /**
         * Parses fullscreen: null or empty gives 0, "1" gives 1, and a non-integer such as "1.5"
         * logs the stack trace and also gives 0, so a result of 0 cannot tell absent from invalid.
         */
        public int getFullScreenInt() {
            int n = 0;
            try {
                if(!TextUtils.isEmpty(fullscreen)) {
                    n = Integer.parseInt(fullscreen);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return n;
        }

        public String getFullscreen() {
            return fullscreen;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Same parsing rule as getFullScreenInt applied to mode: empty or unparseable yields 0.
         */
        public int getModeInt() {
            int n = 0;
            try {
                if(!TextUtils.isEmpty(mode)) {
                    n = Integer.parseInt(mode);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return n;
        }

        public String getPlayurl() {
            return playurl;
        }

        public String getProgress() {
            return progress;
        }
        /**
         * Returns -1 for null, for any string that fails to parse (the exception is swallowed
         * without logging) and for any value below -1; "-5" gives -1, "40" gives 40, and large
         * values pass through with no upper bound.
         */
        public int getProgressInt() {

            if (progress==null){
                return -1;
            }
            int n = -1;
            try {
                n = Integer.parseInt(progress);
            } catch (Exception e) {
            }
            if (n<-1){
                return -1;
            }

            return n;
        }

        public String getScale() {
            return scale;
        }

        /**
         * Same rule for scale: "2" gives 2, while null, empty or "abc" give 0.
         */
        public int getScaleInt() {
            int n = 0;
            try {
                if(!TextUtils.isEmpty(scale)) {
                    n = Integer.parseInt(scale);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return n;
        }

        public String getShowindex() {
            return showindex;
        }

        public String getSize() {
            return size;
        }

        public String getSizeformat() {
            return sizeformat;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public int getVip() {
            return vip;
        }

        public String getWidth() {
            return width;
        }

        public String getZoom() {
            return zoom;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFullscreen(String fullscreen) {
            this.fullscreen = fullscreen;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setShowindex(String showindex) {
            this.showindex = showindex;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSizeformat(String sizeformat) {
            this.sizeformat = sizeformat;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setZoom(String zoom) {
            this.zoom = zoom;
        }
    }
}
