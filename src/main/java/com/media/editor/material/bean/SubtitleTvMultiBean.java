/*
 * Models a text template on two levels. The first holds template-wide values: the public type and
 * animationType strings, versionId, the subtitle and background heights, and poisition. The second
 * holds two lists, layers of LayersBean and items of ItemsBean. A LayersBean gives the fill,
 * stroke, offset and shadow settings of one stacked layer, and an ItemsBean gives one text block
 * with its text, length limits, font, shadow, alignment and optional styleInfo images. Most style
 * values are raw Strings, so parsing and defaults are left to whatever code reads the bean.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文字模板的 json 描述：多层艺术字 layers 或多段文字 items
 */
public class SubtitleTvMultiBean implements Serializable {
    /**
     * These two fields are public and have no accessors, unlike the rest of the class, and no
     * allowed set of values is enforced for either.
     */
    public String type;
    public String animationType;
    /**
     * Int that defaults to 0 when never set; this class never compares or interprets it.
     */
    private int versionId;
    /**
     * The template-level heights are floats. ItemsBean keeps its own backgroundHeight, which is
     * separate from this one.
     */
    private float subtitleHeight;
    private float backgroundHeight;
    /**
     * Raw String used with its name as it stands. ItemsBean has its own field of the same name,
     * and the two are independent.
     */
    private String poisition;
    /**
     * Both lists are null unless assigned. Nothing here ties them together, so a template may hold
     * layers, items, both or neither.
     */
    private List<LayersBean> layers;
    private List<ItemsBean> items;

    /**
     * One stacked layer. Every colour, alpha, width, offset and shadow value is a String, so each
     * must be parsed before use and is null for a layer where it was never set.
     */
    public static class LayersBean implements Serializable {
        private String fillColor;
        private String fillAlpha;
        private String strokeWidth;
        private String strokeColor;
        private String strokeOffsetX;
        private String strokeOffsetY;
        private String offsetX;
        private String offsetY;
        private String shadowColor;
        private String shadowRadius;
        private String shadowAlpha;
        /**
         * A String rather than a boolean, so callers compare its text. The value is returned
         * unchanged by getIsIndependent and may be null.
         */
        private String isIndependent;
        /**
         * The only int fields of a layer; both default to 0 when never set, and no limit is
         * applied.
         */
        private int lines;
        private int lineFeedWidth;
        /**
         * Per-layer text, held separately from ItemsBean.text.
         */
        private String artText;

        public String getFillColor() {
            return fillColor;
        }

        public void setFillColor(String fillColor) {
            this.fillColor = fillColor;
        }

        public String getFillAlpha() {
            return fillAlpha;
        }

        public void setFillAlpha(String fillAlpha) {
            this.fillAlpha = fillAlpha;
        }

        public String getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(String strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public String getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
        }

        public String getStrokeOffsetX() {
            return strokeOffsetX;
        }

        public void setStrokeOffsetX(String strokeOffsetX) {
            this.strokeOffsetX = strokeOffsetX;
        }

        public String getStrokeOffsetY() {
            return strokeOffsetY;
        }

        public void setStrokeOffsetY(String strokeOffsetY) {
            this.strokeOffsetY = strokeOffsetY;
        }

        public String getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(String offsetX) {
            this.offsetX = offsetX;
        }

        public String getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(String offsetY) {
            this.offsetY = offsetY;
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public String getShadowRadius() {
            return shadowRadius;
        }

        public void setShadowRadius(String shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public String getShadowAlpha() {
            return shadowAlpha;
        }

        public void setShadowAlpha(String shadowAlpha) {
            this.shadowAlpha = shadowAlpha;
        }

        /**
         * Returns the raw String, not a parsed boolean.
         */
        public String getIsIndependent() {
            return isIndependent;
        }

        public void setIsIndependent(String isIndependent) {
            this.isIndependent = isIndependent;
        }

        public int getLines() {
            return lines;
        }

        public void setLines(int lines) {
            this.lines = lines;
        }

        public int getLineFeedWidth() {
            return lineFeedWidth;
        }

        public void setLineFeedWidth(int lineFeedWidth) {
            this.lineFeedWidth = lineFeedWidth;
        }

        public String getArtText() {
            return artText;
        }

        public void setArtText(String artText) {
            this.artText = artText;
        }
    }

    /**
     * One text block of the template. Unlike LayersBean, its counts, sizes and shadow values are
     * typed as ints and floats, while padding, colour, alignment, gravity, poisition and
     * subImageSize stay Strings.
     */
    public static class ItemsBean implements Serializable {
        private String text;
        /**
         * Boolean that defaults to false, so a block that never had it set reads as not enabled.
         */
        private boolean inputEnable;
        /**
         * Int code stored as given; this class does not define which codes are valid.
         */
        private int resizingModel;
        /**
         * Both paddings are raw Strings; any multi-value format inside them is not parsed in this
         * class.
         */
        private String padding;
        private String clipPadding;
        /**
         * Per-block float height, stored independently of the template-level backgroundHeight.
         */
        private float backgroundHeight;
        /**
         * An int here, while SubtitleTextViewBean.ItemsBean uses a float, so this field cannot
         * hold a fractional size.
         */
        private int fontSize;
        private String color;
        private boolean bold;
        private boolean italic;
        /**
         * Same names as the LayersBean fields; these are also ints that default to 0.
         */
        private int lines;
        private int lineFeedWidth;
        /**
         * No check keeps minTextLength at or below maxTextLength, and both default to 0. For
         * example, min 2 with max 10 is stored exactly as given, and so is min 10 with max 2.
         */
        private int maxTextLength;
        private int minTextLength;
        /**
         * Shadow size and the x/y shadow offsets are floats while shadowColor is a String, whereas
         * LayersBean keeps all its shadow values as Strings.
         */
        private float shadowSize;
        private float shadowX;
        private float shadowY;
        private String shadowColor;
        /**
         * Alignment and gravity are free-form Strings; this class enforces no set of allowed
         * values.
         */
        private String horizontalAlignment;
        private String verticalAlignment;
        private String gravity;
        private String poisition;
        /**
         * A raw String; any size format it holds is not parsed here.
         */
        private String subImageSize;
        /**
         * Null unless assigned; each entry holds only an image String.
         */
        private List<StyleInfoBean> styleInfo;

        public static class StyleInfoBean implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isInputEnable() {
            return inputEnable;
        }

        public void setInputEnable(boolean inputEnable) {
            this.inputEnable = inputEnable;
        }

        public int getResizingModel() {
            return resizingModel;
        }

        public void setResizingModel(int resizingModel) {
            this.resizingModel = resizingModel;
        }

        public String getPadding() {
            return padding;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public String getClipPadding() {
            return clipPadding;
        }

        public void setClipPadding(String clipPadding) {
            this.clipPadding = clipPadding;
        }

        public float getBackgroundHeight() {
            return backgroundHeight;
        }

        public void setBackgroundHeight(float backgroundHeight) {
            this.backgroundHeight = backgroundHeight;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public boolean isItalic() {
            return italic;
        }

        public void setItalic(boolean italic) {
            this.italic = italic;
        }

        public int getLines() {
            return lines;
        }

        public void setLines(int lines) {
            this.lines = lines;
        }

        public int getLineFeedWidth() {
            return lineFeedWidth;
        }

        public void setLineFeedWidth(int lineFeedWidth) {
            this.lineFeedWidth = lineFeedWidth;
        }

        public int getMaxTextLength() {
            return maxTextLength;
        }

        public void setMaxTextLength(int maxTextLength) {
            this.maxTextLength = maxTextLength;
        }

        public int getMinTextLength() {
            return minTextLength;
        }

        public void setMinTextLength(int minTextLength) {
            this.minTextLength = minTextLength;
        }

        public float getShadowSize() {
            return shadowSize;
        }

        public void setShadowSize(float shadowSize) {
            this.shadowSize = shadowSize;
        }

        public float getShadowX() {
            return shadowX;
        }

        public void setShadowX(float shadowX) {
            this.shadowX = shadowX;
        }

        public float getShadowY() {
            return shadowY;
        }

        public void setShadowY(float shadowY) {
            this.shadowY = shadowY;
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public String getHorizontalAlignment() {
            return horizontalAlignment;
        }

        public void setHorizontalAlignment(String horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
        }

        public String getVerticalAlignment() {
            return verticalAlignment;
        }

        public void setVerticalAlignment(String verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
        }

        public String getGravity() {
            return gravity;
        }

        public void setGravity(String gravity) {
            this.gravity = gravity;
        }

        /**
         * Returns this block's own poisition, not the template-level field of the same name.
         */
        public String getPoisition() {
            return poisition;
        }

        public void setPoisition(String poisition) {
            this.poisition = poisition;
        }

        public String getSubImageSize() {
            return subImageSize;
        }

        public void setSubImageSize(String subImageSize) {
            this.subImageSize = subImageSize;
        }

        public List<StyleInfoBean> getStyleInfo() {
            return styleInfo;
        }

        public void setStyleInfo(List<StyleInfoBean> styleInfo) {
            this.styleInfo = styleInfo;
        }
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public float getSubtitleHeight() {
        return subtitleHeight;
    }

    public void setSubtitleHeight(float subtitleHeight) {
        this.subtitleHeight = subtitleHeight;
    }

    public float getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundHeight(float backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public String getPoisition() {
        return poisition;
    }

    public void setPoisition(String poisition) {
        this.poisition = poisition;
    }

    /**
     * Returns the stored list reference itself, so any change made through it also shows in this
     * bean.
     */
    public List<LayersBean> getLayers() {
        return layers;
    }

    public void setLayers(List<LayersBean> layers) {
        this.layers = layers;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
