/*
 * Holds the look of one selectable operation item: a name, normal and selected resource ids, a
 * selected flag and three hex color strings. Only accessors exist, so the caller reads isSelected
 * and chooses between the normal and selected resource or color.
 */
package com.media.editor.material.bean;

public class OpraBean {
    private String name;


    private int resId ;
    private int selectedResId;
    private boolean isSelected;
    /**
     * The selected icon tint and the selected text share the same default hex color, and
     * unselected text defaults to white.
     */
    private String selectedResColor = "#FF3B68";
    private String selectedTextColor = "#FF3B68";
    private String textColor = "#ffffff";
    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getSelectedResColor() {
        return selectedResColor;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedResColor(String selectedResColor) {
        this.selectedResColor = selectedResColor;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
