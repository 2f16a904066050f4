/*
 * Serializable bean for one tutorial entry: plain fields with getters and setters that do no
 * checks or conversion. The jump string selects a tool screen through
 * TutorialHelper.getJumpViewId, and the JUMP constants are the values that method recognizes.
 */
package com.media.editor.tutorial;

import com.media.editor.http.BaseResponseBean;

import java.io.Serializable;

public class TutorialItem extends BaseResponseBean implements Serializable {

    private String desc;
    /**
     * Stored separately from durationformat; nothing here keeps the two in step.
     */
    private int duration;
    private String durationformat;
    /**
     * An int, the same type TutorialHelper.buildTutorialUrl takes as the id it appends to its
     * prefix.
     */
    private int id;
    /**
     * Must be non-null before it reaches getJumpViewId, since a switch on a null String throws
     * NullPointerException; values outside the JUMP constants map to 0.
     */
    private String jump;
    private String play_num;
    private String play_thumb;
    private String thumb;
    private String title;
    private String url;
    private String video_ratio;

    /**
     * Of these, "photo" and "collage" map to view id 0 in getJumpViewId, the same as an unknown
     * value; each of the others maps to one tool view.
     */
    public static final String JUMP_VIDEO = "video";//视频剪辑
    public static final String JUMP_SLIDESHOW = "slideshow";//图集视频
    public static final String JUMP_PHOTO = "photo";//照片编辑
    public static final String JUMP_VIDEOMERGE = "videomerge";//视频合并
    public static final String JUMP_ADDTEXT = "addtext";//添加字幕
    public static final String JUMP_CONVERTER = "converter";//无损转换
    public static final String JUMP_COLLAGE = "collage";//自由拼图
    public static final String JUMP_INTERCEPTION = "interception";//长视频截取

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationformat() {
        return durationformat;
    }

    public int getId() {
        return id;
    }

    public String getJump() {
        return jump;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPlay_thumb() {
        return play_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_ratio() {
        return video_ratio;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationformat(String durationformat) {
        this.durationformat = durationformat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public void setPlay_thumb(String play_thumb) {
        this.play_thumb = play_thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_ratio(String video_ratio) {
        this.video_ratio = video_ratio;
    }
}
