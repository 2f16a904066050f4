/*
 * Lists editor entry types, each pairing an int id with a display name; ids run from 0 to 18 in
 * declaration order, so each id equals the constant's ordinal.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

public enum EntryTypeEnum implements Serializable{
    VIDEO(0, "视频"), //视频
    TEXT(1, "文字"), //文字
    PIC(2, "图片"), //图片
    AUDIO(3, "音频提取"), //音频提取

    SLIDESHOW(4, "幻灯片"), //幻灯片
    VIDEOMERGE(5, "视频拼接"), //视频拼接
    JIONT_IMAGE(6, "图片拼接"), //图片拼接
    MUSIC(7, "音乐"), //音乐

    PIXELATE(8, "马赛克"), //马赛克
    FILTER(9, "滤镜"), //滤镜
    EFFECT(10, "特效"), //特效
    STICKER(11, "贴纸"), //贴纸

    GIFSTICKER(12, "gif贴纸"), //gif贴纸
    TEMPLATE(13, "模板"), //模板
    CUSTTOM_STICKER(14, "自定义贴纸"), //自定义贴纸
    INTERCEPTION(15, "视频截取"), //视频截取
    SPEED(16, "变速"), //变速
    GIF_MAKER(17, "gif_maker"),
    SPLIT_SCREEN(18, "split_screen");

    private int id;
    private String name ;

    EntryTypeEnum(int id,String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so setId and setName change the value seen by
     * every user in the process.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
