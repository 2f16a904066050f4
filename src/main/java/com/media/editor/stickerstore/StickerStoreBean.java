/*
 * Room entity for one row of the sticker_store table, describing a store sticker category with its
 * images, sort value, install state and display flags. Identity is by id alone: equals and
 * hashCode compare only id, which is also the primary key, and StickerStoreDataBase relies on this
 * to replace cached entries. isInstalled turns a row into an install decision, and
 * parseStickerAnimationClassifyBean turns it into the classify bean used by the sticker cache
 * code.
 */
package com.media.editor.stickerstore;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.media.editor.http.BaseResponseBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.io.Serializable;

@Entity(tableName = "sticker_store")
public class StickerStoreBean extends BaseResponseBean implements Serializable {

    /**
     * State 2 counts as installed at once, and state 1 only after 24 hours have passed since
     * tomo_time; any other state, including the default 0, does not count.
     */
    public static final int STATE_INSTALLED = 2;
    public static final int STATE_TOMORROW = 1;

    /**
     * Must be non-null, since equals and hashCode call methods on it directly.
     */
    @NonNull
    @PrimaryKey
    private String id;
    @ColumnInfo
    private String title;
    @ColumnInfo
    private String shortname;
    @ColumnInfo
    private String flag;
    @ColumnInfo
    private String thumb;
    @ColumnInfo
    private String thumb_mini;
    @ColumnInfo
    private String thumb_max;
    @ColumnInfo
    private String sort;
    @ColumnInfo
    private int state = 0;
    /**
     * Milliseconds on the System.currentTimeMillis clock from which the 24-hour wait of
     * STATE_TOMORROW is measured.
     */
    @ColumnInfo
    private long tomo_time = 0L;
    @ColumnInfo
    private int amount;
    @ColumnInfo
    private String extra1;
    @ColumnInfo
    private String extra2;
    @ColumnInfo
    private String extra3;
    /**
     * Public mapped columns that StickerStoreDao updates directly by id.
     */
    @ColumnInfo
    public boolean isFirstShow;

    @ColumnInfo
    public boolean unlock;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so a subclass instance never equals a StickerStoreBean.
        if (obj == null || obj.getClass() != StickerStoreBean.class) {
            return false;
        }
        StickerStoreBean other = (StickerStoreBean) obj;
        return this.id.equals(other.id);
    }

    public int getAmount() {
        return amount;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getShortname() {
        return shortname;
    }

    public String getSort() {
        return sort;
    }

    public int getState() {
        return state;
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

    public String getTitle() {
        return title;
    }

    public long getTomo_time() {
        return tomo_time;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isInstalled() {
        // && binds tighter than ||, so this reads as installed, or tomorrow with more than
        // 86400000 ms (24 hours) elapsed. For example, a tomo_time 90,000,000 ms in the past gives
        // true, and exactly 86,400,000 ms gives false.
        return state == STATE_INSTALLED
                || state == STATE_TOMORROW && System.currentTimeMillis() - tomo_time > 86400000L;
    }

    //返回对应的StickerAnimationClassifyBean
    public StickerAnimationClassifyBean parseStickerAnimationClassifyBean() {
        // Copies id, images, title, names and the first-show flag, and sets isStoreData, which
        // makes StickerCacheHelper.buildCacheDir use the store directory; sort, state, amount,
        // unlock and the extras are not carried over.
        StickerAnimationClassifyBean bean = new StickerAnimationClassifyBean();
        bean.setId(id);
        bean.setThumb(thumb);
        bean.setTitle(title);
        bean.setShortname(shortname);
        bean.setFlag(flag);

        bean.thumb_mini = thumb_mini;
        bean.isFirstShow = isFirstShow;
        bean.isStoreData = true;
        return bean;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTomo_time(long tomo_time) {
        this.tomo_time = tomo_time;
    }

    @Override
    public String toString() {
        return "StickerStoreBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
