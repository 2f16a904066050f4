/*
 * Holds one filter group: titles, drawables, color, flags, its items, and the start and end
 * indexes of those items in a flattened list. clone copies the group and rebuilds its item list
 * from clones of each item, so the two groups no longer share list entries, though each item's own
 * fields are still shallow copies. toString prints the group's fields and its whole item list.
 */
package com.media.editor.material.lut;

import com.media.editor.http.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

public class LutType extends BaseResponseBean implements Cloneable {
    public String title;
    public String englishTitle;
    public int drawableId;
    public int blurDrawableId;
    public String dirname;
    public String color;
    public int cameraSortIndex;
    public boolean gray = false;
    /**
     * Starts empty; clone replaces it with a new list, so edits to a clone's list do not reach the
     * source.
     */
    public List<LutItem> list = new ArrayList<>();
    public boolean isYuanPian = false;//该类型是否为原片
    public boolean hasChildSelect = false;
    public boolean isExpand = false;
    public int index = -1;
    /*记录滤镜组的起始索引和结束索引*/
    public int nStartIndex = 0;
    public int nEndIndex = 0;
    public int nStartIndexRecord = 0;//记录滤镜组更新时的起始索引和结束索引
    public int nEndIndexRecord = 0;
    public String localLanguageTitle;
    public boolean isVip = false;
    public boolean isHot = false;
    public boolean isChildBmExist = false;

    @Override
    public Object clone() throws CloneNotSupportedException {
        LutType o = null;
        try {
            o = (LutType) super.clone();
            List<LutItem> clonelist = new ArrayList<>();
            if (!(o.list == null || o.list.isEmpty())) {
                int listSize = o.list.size();
                for (int i = 0; i < listSize; i++) {
                    clonelist.add((LutItem) o.list.get(i).clone());
                }
            }
            o.list = clonelist;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "LutType{" +
                "title='" + title + '\'' +
                ", englishTitle='" + englishTitle + '\'' +
                ", drawableId=" + drawableId +
                ", blurDrawableId=" + blurDrawableId +
                ", dirname='" + dirname + '\'' +
                ", color='" + color + '\'' +
                ", cameraSortIndex=" + cameraSortIndex +
                ", gray=" + gray +
                ", isYuanPian=" + isYuanPian +
                ", hasChildSelect=" + hasChildSelect +
                ", isExpand=" + isExpand +
                ", nStartIndex=" + nStartIndex +
                ", nEndIndex=" + nEndIndex +
                ", nStartIndexRecord=" + nStartIndexRecord +
                ", nEndIndexRecord=" + nEndIndexRecord +
                ", list=" + list +
                '}';
    }
}
