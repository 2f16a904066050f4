/*
 * Plain data object, extending BaseResponseBean, for one tab or category entry. It holds titles,
 * thumbnails in three sizes, a file with its size and MD5 string, counts and int flags. A no-arg
 * constructor leaves every field at its default, a two-argument constructor sets only title and
 * id, and a full constructor takes all twenty fields in their declared order. Getters and setters
 * each read or write a single field, with no checks and no derived values.
 */
package com.media.editor.selectResoure.model;

import com.media.editor.http.BaseResponseBean;

public class StockTabBean extends BaseResponseBean {

    /**
     * Leaves ints at 0 and strings at null, for code that fills the bean through setters.
     */
    public StockTabBean() {
    }


    /**
     * Only title and id are set; for example, new StockTabBean("x", 3) yields title "x", id 3 and
     * every other field 0 or null.
     */
    public StockTabBean(String title, int id) {
        this.title = title;
        this.id = id;
    }


    /**
     * The fields are declared after the constructors, which Java permits; since none has an
     * initializer, every field simply keeps its default until a constructor or setter assigns it.
     */
    private int amount;
    private int showindex;
    private int imagecount;
    private String flag;
    private int emoji;
    private String thumb;
    /**
     * filemd5 and filesize describe file but are not computed from it here; they hold whatever was
     * set or passed in.
     */
    private String filemd5;
    private int filesize;
    private String title;
    private String shortname;
    /**
     * The three thumbnail strings (thumb, thumb_mini and thumb_max) are independent and may differ
     * or be null.
     */
    private String thumb_mini;
    private String file;
    private int templatetype;
    private String subtitle;
    private int id;
    private String thumb_max;
    private int camerasort;
    private int vip;
    private int thumbcount;
    private int mateflg;

    public int getAmount() {
        return amount;
    }

    public int getCamerasort() {
        return camerasort;
    }

    public int getEmoji() {
        return emoji;
    }

    public String getFile() {
        return file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public int getFilesize() {
        return filesize;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public int getImagecount() {
        return imagecount;
    }

    public int getMateflg() {
        return mateflg;
    }

    public String getShortname() {
        return shortname;
    }

    public int getShowindex() {
        return showindex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTemplatetype() {
        return templatetype;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_max() {
        return thumb_max;
    }

    public String getThumb_mini() {
        return thumb_mini;
    }

    public int getThumbcount() {
        return thumbcount;
    }

    public String getTitle() {
        return title;
    }

    public int getVip() {
        return vip;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCamerasort(int camerasort) {
        this.camerasort = camerasort;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagecount(int imagecount) {
        this.imagecount = imagecount;
    }

    public void setMateflg(int mateflg) {
        this.mateflg = mateflg;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setShowindex(int showindex) {
        this.showindex = showindex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_max(String thumb_max) {
        this.thumb_max = thumb_max;
    }

    public void setThumb_mini(String thumb_mini) {
        this.thumb_mini = thumb_mini;
    }

    public void setThumbcount(int thumbcount) {
        this.thumbcount = thumbcount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Parameters follow the field declaration order exactly, from amount to mateflg; swapping two
     * neighbours of the same type, such as showindex and imagecount, would still compile but store
     * the values in the wrong fields.
     */
    public StockTabBean(int amount, int showindex, int imagecount, String flag, int emoji, String thumb, String filemd5, int filesize, String title, String shortname, String thumb_mini, String file, int templatetype, String subtitle, int id, String thumb_max, int camerasort, int vip, int thumbcount, int mateflg) {
        this.amount = amount;
        this.showindex = showindex;
        this.imagecount = imagecount;
        this.flag = flag;
        this.emoji = emoji;
        this.thumb = thumb;
        this.filemd5 = filemd5;
        this.filesize = filesize;
        this.title = title;
        this.shortname = shortname;
        this.thumb_mini = thumb_mini;
        this.file = file;
        this.templatetype = templatetype;
        this.subtitle = subtitle;
        this.id = id;
        this.thumb_max = thumb_max;
        this.camerasort = camerasort;
        this.vip = vip;
        this.thumbcount = thumbcount;
        this.mateflg = mateflg;
    }
}
