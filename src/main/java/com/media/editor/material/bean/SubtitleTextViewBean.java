/*
 * Describes a text view as one background height plus a list of per-item styles. The nested
 * ItemsBean carries each item's bold flag, colour, horizontal alignment, padding and font size.
 * Colour, alignment and padding stay raw strings that this class never parses.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字幕文字视图的 json 描述
 */
public class SubtitleTextViewBean implements Serializable {
    private int backgroundHeight;
    /**
     * Null unless assigned, so callers must check it before iterating.
     */
    private List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        private boolean bold;
        private String color;
        /**
         * Alignment and padding are stored as raw strings and are neither parsed nor validated
         * here.
         */
        private String horizontalAlignment;
        private String padding;
        /**
         * A float, unlike the int fontSize in SubtitleTvMultiBean.ItemsBean, so a fractional size
         * such as 14.5 is kept as is.
         */
        private float fontSize;

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getHorizontalAlignment() {
            return horizontalAlignment;
        }

        public void setHorizontalAlignment(String horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
        }

        public String getPadding() {
            return padding;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
