/*
 * A text view that stores the style and layout values of one subtitle layer as plain fields with
 * getters and setters. These cover offsets, font path, fill, stroke and shadow colours and alphas,
 * content, layer number, and limits. None of them is applied to the view's own drawing here. The
 * nested enum ranks four layers by a numeric level, from text at 3 down to background at 0.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BaseSubtitleTextView extends AppCompatTextView {
    private int showPos; //显示在画板中的位置

    public int textAlign; //字体对齐方式
    private float offsetX;//偏移量x
    private float offsetY;//偏移量y
    private String typefacePath; //字体路径
    private String fillColor; //填充色
    private String strokeColor; //描边色
    private String shadowColorRGB; //阴影色
    /**
     * The alpha and width values default to -1 while the offsets default to 0, so reading one
     * before its setter runs returns -1.
     */
    private float fillAlpha = -1; //填充透明度
    private float strokeWidth = -1; //描边宽度
    private float shadowWidth = -1; //投影宽度
    private float shadowAlpha = -1; //阴影透明度

    /**
     * Content, maxNum and lineFeedWidth are only stored. This view does not apply the text or
     * enforce a length limit or line-break width.
     */
    private String content; //文字内容
    private int layerNum; //层数
    private int jsonWidth;
    private int jsonHeight;

    private int maxNum;//字数限制

    /**
     * layerIndex and extraText, like textAlign, are public and are accessed directly rather than
     * through accessors.
     */
    public int layerIndex;

    public String extraText;

    private int lines;
    private int lineFeedWidth; //回车宽度


    public BaseSubtitleTextView(Context context) {
        super(context);
    }

    public String getContent() {
        return content;
    }

    public float getFillAlpha() {
        return fillAlpha;
    }

    public String getFillColor() {
        return fillColor;
    }

    public int getJsonHeight() {
        return jsonHeight;
    }

    public int getJsonWidth() {
        return jsonWidth;
    }

    public int getLayerNum() {
        return layerNum;
    }

    public int getLineFeedWidth() {
        return lineFeedWidth;
    }

    public int getLines() {
        return lines;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public float getOffsetX() {
        return offsetX;
    }


    public float getOffsetY() {
        return offsetY;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public String getShadowColorRGB() {
        return shadowColorRGB;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public int getShowPos() {
        return showPos;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setJsonHeight(int jsonHeight) {
        this.jsonHeight = jsonHeight;
    }

    public void setJsonWidth(int jsonWidth) {
        this.jsonWidth = jsonWidth;
    }

    public void setLayerNum(int layerNumber) {
        this.layerNum = layerNumber;
    }

    public void setLineFeedWidth(int lineFeedWidth) {
        this.lineFeedWidth = lineFeedWidth;
    }

    /**
     * This override replaces TextView.setLines. The count is only stored for getLines and is not
     * passed to super, so the view's own line limit is not changed by this call.
     */
    @Override
    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public void setShadowColorRGB(String shadowColorRGB) {
        this.shadowColorRGB = shadowColorRGB;
    }

    public void setShadowWidth(float shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShowPos(int viewPos) {
        this.showPos = viewPos;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    /**
     * None of the constructors read attributes, so every stored value keeps its default until it
     * is set.
     */
    public BaseSubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each constant holds a public, mutable layer level and label. The levels run 3, 2, 1, 0 in
     * declaration order.
     */
    public enum TextLayerEnum {
        LAYER_TEXT(3, "第一层文字"),
        LAYER_STROKE(2, "第二层描边"),
        LAYER_PROJECTION(1, "投影层"),
        LAYER_BACKGROUND(0, "投影层");

        public int layer;
        public String name;

        TextLayerEnum(int layer, String name) {
            this.layer = layer;
            this.name = name;
        }
    }
}
