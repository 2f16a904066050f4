/*
 * A sticker record of ten String fields, each with a plain getter and setter and no validation, on
 * top of BaseMaterialBean state. Besides the id, title and category id, it keeps image references
 * as separate fields: a thumbnail, a full image, a small name/path pair and a background file
 * name/path pair.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 贴纸素材
 */
public class StickerBean extends BaseMaterialBean implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String image;
    /**
     * Kept as a String, so any numeric ordering by it needs parsing first.
     */
    private String showindex;
    private String categoryid;
    /**
     * Name and path are stored separately; setting one never updates the other.
     */
    private String smallName;
    private String smallPath;
    /**
     * Same split as smallName/smallPath: the name and the path are set independently.
     */
    private String bgFileName;
    private String bgFilePath;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getBgFileName() {
        return bgFileName;
    }

    public void setBgFileName(String bgFileName) {
        this.bgFileName = bgFileName;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }
}
