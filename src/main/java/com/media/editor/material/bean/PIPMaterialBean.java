/*
 * Extends StickerBean with its own string fields for a picture-in-picture item, plus several
 * public flags and paths. The accessors marked @Override for id, title, thumb, category id and
 * show index read and write this class's private fields, so any StickerBean code that calls those
 * methods on this object gets these values. Mode and scale are stored as strings and have int
 * accessors that fall back to 0, and copy returns a new PIPMaterialBean carrying the twenty values
 * it sets.
 */
package com.media.editor.material.bean;

import android.text.TextUtils;

public class PIPMaterialBean extends StickerBean {

    private String filetype;  //素材类型

    /**
     * This and the other public fields below are not set by copy, so a copy starts with them at
     * their defaults.
     */
    public String dir;

    public String localPath;

    /**
     * 是否选中多个
     */
    public boolean isSelectedMulti = false;

    /**
     * 是否显示选中多个
     */
    public boolean isShowSelectedMulti = false;

    public String oriPath;

    public boolean isGiphyVideo;

    /**
     * Unlike the public fields, client, md5 and platform are carried over by copy.
     */
    private String client;
    private String md5;
    private String platform;
    public boolean isCustomerAdd;

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    /**
     * These private fields back the overriding accessors below.
     */
    private String id;
    private String title;
    private String showindex;
    private String thumb;
    private String playurl;


    private String size;


    private String sizeformat;
    private String scale;
    private String mode;
    private String categoryid;
    private String duration;
    private String zoom;

    private String width;
    private String height;
    private String downurl;

    private int vip;

    @Override
    public String getCategoryid() {
        return categoryid;
    }

    public String getClient() {
        return client;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeight() {
        return height;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Null or empty mode gives 0, "3" gives 3, and a non-integer such as "abc" logs the stack
     * trace and also gives 0.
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

    public String getPlatform() {
        return platform;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getScale() {
        return scale;
    }

    /**
     * Same rule for scale: empty or unparseable input yields 0 rather than an exception.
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

    @Override
    public String getShowindex() {
        return showindex;
    }

    public String getSize() {
        return size;
    }

    public String getSizeformat() {
        return sizeformat;
    }

    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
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

    @Override
    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    @Override
    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeformat(String sizeformat) {
        this.sizeformat = sizeformat;
    }

    @Override
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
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

    /**
     * Builds the copy from getters only and never calls the superclass copy. Any state not set
     * below keeps its default value in the new object, including dir, localPath, oriPath, the
     * multi-select flags, isGiphyVideo and isCustomerAdd.
     */
    @Override
    public PIPMaterialBean copy() {
        PIPMaterialBean obj = new PIPMaterialBean();
        obj.setCategoryid(getCategoryid());
        obj.setClient(getClient());
        obj.setDownurl(getDownurl());
        obj.setDuration(getDuration());
        obj.setHeight(getHeight());
        obj.setId(getId());
        obj.setMode(getMode());
        obj.setPlatform(getPlatform());
        obj.setPlayurl(getPlayurl());
        obj.setScale(getScale());
        obj.setShowindex(getShowindex());
        obj.setSize(getSize());
        obj.setSizeformat(getSizeformat());
        obj.setThumb(getThumb());
        obj.setTitle(getTitle());
        obj.setWidth(getWidth());
        obj.setZoom(getZoom());
        obj.setFiletype(getFiletype());
        obj.setMd5(getMd5());
        obj.setVip(getVip());
        return obj;
    }
}
