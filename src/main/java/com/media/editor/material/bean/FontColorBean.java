/*
 * Wraps one list of color strings; the getter returns the stored list itself, so changes made
 * through it affect this bean.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文字颜色表（font_color.json）
 */
public class FontColorBean implements Serializable {
    private List<String> fontColors;

    public List<String> getFontColors() {
        return fontColors;
    }

    public void setFontColors(List<String> fontColors) {
        this.fontColors = fontColors;
    }
}
