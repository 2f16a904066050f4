/*
 * Holds the values needed to redraw a subtitle. These include font, outline, projection and
 * background styling, six text slots, and rotation, scale and translation. It also holds a begin
 * and end time and the identifiers id, stickerId and categoryid. Public fields are set directly;
 * private ones go through getters and setters that store values as given, with no checks. copy()
 * duplicates the bean through Cloneable and falls back to a default bean if cloning is refused.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 字幕模板（文字样式素材）。样式字段与 SubtitleSticker 一一对应，用于生成和恢复字幕贴图。
 */
public class SubtitleBean extends BaseMaterialBean implements Serializable, Cloneable {

    /**
     * Background styling is split across three fields: a color string, a float alpha and an int
     * corner radius.
     */
    public String backgroundColor;
    public float backgroundAlpha;
    public int backgroundRadius;
    /**
     * Both flags are public and default to false; no accessor reads or writes them.
     */
    public boolean isTemplateSubtitle;
    public int lines;
    public boolean isAISubtitle;
    /**
     * Kept as raw text; nothing in this class parses it into layers.
     */
    public String jsonArtText;
    public String anim;
    public String position;
    /**
     * A file path held apart from the in-memory json string below; neither is derived from the
     * other here.
     */
    private String jsonFilePath;
    private String fontTypefacePath;
    private String fontColor;
    private float fontAlpha;
    /**
     * Font identity is spread over fontid, fontTypefacePath and fontTypefaceVip, which are set
     * independently.
     */
    private String fontid;
    /**
     * Outline uses a float size, a color string and an x/y offset.
     */
    private float fontOutlineSize;
    private String fontOutlineColor;
    private float fontOutlineX;
    private float fontOutlineY;
    /**
     * The projection group mirrors the outline group with a color and an x/y offset, and adds a
     * float alpha and width.
     */
    private float fontProjectionAlpha;
    private float fontProjectionWidth;
    private String fontProjectionColor;
    private float fontProjectionX;
    private float fontProjectionY;
    /**
     * Read through getIndependent rather than an is-prefixed getter.
     */
    private boolean independent;
    /**
     * The primary text; text2 to text6 hold further slots, each its own field with its own
     * accessor.
     */
    private String text;
    private String stickerId;
    /**
     * A boolean read through isRecover, unlike independent and fontTypefaceVip, which use
     * get-prefixed getters.
     */
    private boolean recover;
    private boolean fontTypefaceVip;
    private String bgFilePath;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    /**
     * The field and its accessors keep the spelling rotageDegree.
     */
    private float rotageDegree;
    /**
     * Starts at 1 so an unset bean is unscaled; every other number in this class starts at 0.
     */
    private float scale = 1f;
    private float translateX;
    private float translateY;
    /**
     * Times are longs defaulting to 0; the setters do not check that beginTime stays at or before
     * endTime.
     */
    private long beginTime;
    private long endTime;
    private String categoryid;
    private String id;
    private String json;
    /**
     * Defaults to 0, so an unset bean and one explicitly set to index 0 look the same.
     */
    private int propertyIndex;
    /**
     * Small path and small name are separate fields, set independently, as in StickerBean.
     */
    private String smallPath;
    private String smallName;
    private String showindex;

    public String getJsonFilePath() {
        return jsonFilePath;
    }

    public void setJsonFilePath(String jsonFilePath) {
        this.jsonFilePath = jsonFilePath;
    }

    public String getFontTypefacePath() {
        return fontTypefacePath;
    }

    public void setFontTypefacePath(String fontTypefacePath) {
        this.fontTypefacePath = fontTypefacePath;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public String getFontid() {
        return fontid;
    }

    public void setFontid(String fontid) {
        this.fontid = fontid;
    }

    public float getFontOutlineSize() {
        return fontOutlineSize;
    }

    public void setFontOutlineSize(float fontOutlineSize) {
        this.fontOutlineSize = fontOutlineSize;
    }

    public String getFontOutlineColor() {
        return fontOutlineColor;
    }

    public void setFontOutlineColor(String fontOutlineColor) {
        this.fontOutlineColor = fontOutlineColor;
    }

    public float getFontOutlineX() {
        return fontOutlineX;
    }

    public void setFontOutlineX(float fontOutlineX) {
        this.fontOutlineX = fontOutlineX;
    }

    public float getFontOutlineY() {
        return fontOutlineY;
    }

    public void setFontOutlineY(float fontOutlineY) {
        this.fontOutlineY = fontOutlineY;
    }

    public float getFontProjectionAlpha() {
        return fontProjectionAlpha;
    }

    public void setFontProjectionAlpha(float fontProjectionAlpha) {
        this.fontProjectionAlpha = fontProjectionAlpha;
    }

    public float getFontProjectionWidth() {
        return fontProjectionWidth;
    }

    public void setFontProjectionWidth(float fontProjectionWidth) {
        this.fontProjectionWidth = fontProjectionWidth;
    }

    public String getFontProjectionColor() {
        return fontProjectionColor;
    }

    public void setFontProjectionColor(String fontProjectionColor) {
        this.fontProjectionColor = fontProjectionColor;
    }

    public float getFontProjectionX() {
        return fontProjectionX;
    }

    public void setFontProjectionX(float fontProjectionX) {
        this.fontProjectionX = fontProjectionX;
    }

    public float getFontProjectionY() {
        return fontProjectionY;
    }

    public void setFontProjectionY(float fontProjectionY) {
        this.fontProjectionY = fontProjectionY;
    }

    public boolean getIndependent() {
        return independent;
    }

    public void setIndependent(boolean independent) {
        this.independent = independent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public boolean isRecover() {
        return recover;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    public boolean getFontTypefaceVip() {
        return fontTypefaceVip;
    }

    public void setFontTypefaceVip(boolean fontTypefaceVip) {
        this.fontTypefaceVip = fontTypefaceVip;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public String getText6() {
        return text6;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public float getRotageDegree() {
        return rotageDegree;
    }

    public void setRotageDegree(float rotageDegree) {
        this.rotageDegree = rotageDegree;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Any float is accepted, including 0 or a negative value.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getPropertyIndex() {
        return propertyIndex;
    }

    public void setPropertyIndex(int propertyIndex) {
        this.propertyIndex = propertyIndex;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    /**
     * Copies every field, the inherited download and selection state included.
     */
    @Override
    public SubtitleBean copy() {
        try {
            // clone() keeps the runtime class, so the cast holds. This class's own fields are all
            // primitives or Strings, so the shallow copy shares no mutable object from them.
            return (SubtitleBean) clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if cloning is refused; the result carries none of this bean's values,
            // only defaults, with scale 1.
            return new SubtitleBean();
        }
    }
}
