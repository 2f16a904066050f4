/*
 * Adds public fields without accessors to SubtitleBean; they place a recognised line in time
 * within its clip and link it to the stickers generated from it.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 语音识别生成的一行字幕
 */
public class XunFeiSubtitleBean extends SubtitleBean implements Serializable {
    public long lStartTimeInClip; //在片段内的开始时间
    public long lEndTimeInClip; //在片段内的结束时间
    public String strMediaId; //所属片段
    public int xfType; //来源：视频或录音
    public int stickerId; //生成的贴纸ID
    public int oldStickerId; //重新生成前的贴纸ID
}
