/*
 * Plain data object, extending BaseResponseBean, for one stock media entry. It holds dimensions,
 * duration, size, title, a thumbnail and play and download addresses, plus several int flags. Each
 * field has its own getter and setter, and nothing is derived or validated. Paired values such as
 * duration and durationformat, or size and sizeformat, therefore stay consistent only if the
 * caller sets both. Unset ints read as 0 and unset strings as null.
 */
package com.media.editor.selectResoure.model;

import com.media.editor.http.BaseResponseBean;

public class StockBean extends BaseResponseBean {

    /**
     * Numeric duration; its formatted text is kept separately in durationformat and is never
     * computed from it.
     */
    private int duration;
    private String durationformat;
    /**
     * Height and width are stored as given, and scale is a separate string that is not derived
     * from them.
     */
    private int height;
    private String scale;
    /**
     * Numeric size; sizeformat holds its text form, and neither setter updates the other.
     */
    private int size;
    private String sizeformat;
    private int width;
    private int id;
    private int showindex;
    private String title;
    private String thumb;
    private String playurl;
    private String downurl;
    /**
     * These int values pass through unchanged, and the class gives them no meaning; an unset one
     * reads as 0, the same as an explicit 0.
     */
    private int vip;
    private int mode;
    private int materialtype;
    private int categoryid;
    private int zoom;
    private int fullscreen;

    public int getDuration() {
        return duration;
    }

    public String getDurationformat() {
        return durationformat;
    }

    public int getHeight() {
        return height;
    }

    public String getScale() {
        return scale;
    }

    public int getSize() {
        return size;
    }

    public String getSizeformat() {
        return sizeformat;
    }

    public int getWidth() {
        return width;
    }

    public int getId() {
        return id;
    }

    public int getShowindex() {
        return showindex;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getVip() {
        return vip;
    }

    public int getMode() {
        return mode;
    }

    public int getMaterialtype() {
        return materialtype;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getZoom() {
        return zoom;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationformat(String durationformat) {
        this.durationformat = durationformat;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSizeformat(String sizeformat) {
        this.sizeformat = sizeformat;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShowindex(int showindex) {
        this.showindex = showindex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaterialtype(int materialtype) {
        this.materialtype = materialtype;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }
}
