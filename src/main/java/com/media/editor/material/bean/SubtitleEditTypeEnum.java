/*
 * Gives each edit kind a fixed numeric id and a lower-case string name, both read through getters.
 */
package com.media.editor.material.bean;

/**
 * 文字的编辑类型：普通字幕或艺术字。name 写进贴纸的 subtitleEditType 和视图的 tag。
 */
public enum SubtitleEditTypeEnum {
    SUBTITLE(0, "subtitle"), //字幕
    WORDART(1, "wordart"); //艺术字

    private final int id;
    private final String name;

    SubtitleEditTypeEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the lower-case string given to the constructor, such as "subtitle", not Enum.name(),
     * which gives "SUBTITLE".
     */
    public String getName() {
        return name;
    }
}
