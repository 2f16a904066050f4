/*
 * Extends StickerClassifyBean with thumbnails, a directory, display flags, a show index, an emoji
 * int and a screen ratio. Some fields are public and written directly; the rest sit behind getters
 * and setters.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 动态贴纸分类，也用于贴纸商店解锁的贴纸包
 */
public class StickerAnimationClassifyBean extends StickerClassifyBean implements Serializable {
    /**
     * Public and without accessors, beside the private thumb.
     */
    public String thumb_mini;
    /**
     * Both flags default to false until assigned.
     */
    public boolean isFirstShow;
    public boolean isStoreData;
    public String dir;
    private String thumb;
    private String shortname;
    private String showindex;
    private int emoji;
    /**
     * A float that reads 0 until set; no accessor checks its range.
     */
    private float showScreenRatio;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }

    public float getShowScreenRatio() {
        return showScreenRatio;
    }

    public void setShowScreenRatio(float showScreenRatio) {
        this.showScreenRatio = showScreenRatio;
    }
}
