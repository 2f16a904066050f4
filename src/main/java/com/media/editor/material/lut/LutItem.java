/*
 * Describes one filter: its titles, lut file and directory, thumbnail, default intensity and gray
 * flag, plus display state such as selection, list indexes, label prefix and VIP flag. clone gives
 * a shallow copy, so the Bitmap and strings are shared with the source.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;

import com.media.editor.http.BaseResponseBean;

public class LutItem extends BaseResponseBean implements Cloneable {
    public String type;
    public String typeTitle;
    public String title;
    public String localLanguageTitle;
    public String filename;
    public String thumb;
    public String dirname;
    /**
     * Copied into QhLut.intensity, together with filename and gray, when the dialog applies this
     * item.
     */
    public double intensity = 10;
    public boolean gray = false;
    public Bitmap bm;
    boolean bFirstType = false;
    public double dbLutIntensity = 1;
    public boolean isSelect = false;

    @Override
    public Object clone() throws CloneNotSupportedException {
        LutItem o = null;
        try {
            o = (LutItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Builds a 1-based label: prefix "F" and index 2 give "F3", and the default index -1 gives
     * prefix + "0".
     */
    public String getIndexTagStr() {
        return prefix + (index + 1);
    }

    @Override
    public String toString() {
        return "LutItem{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", filename='" + filename + '\'' +
                ", thumb='" + thumb + '\'' +
                ", dirname='" + dirname + '\'' +
                ", intensity=" + intensity +
                ", gray=" + gray +
                ", bm=" + bm +
                ", bFirstType=" + bFirstType +
                ", color='" + color + '\'' +
                ", isSelect=" + isSelect +
                ", index=" + index +
                ", prefix='" + prefix + '\'' +
                ", path='" + path + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }

    public int typeIndex = -1;
    public int index = -1;
    public String prefix;
    public String path;
    public boolean isVip = false;
    public String filterPath;
    public String filterBlurPath;
    public String color;
}
