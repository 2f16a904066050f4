/*
 * Static mutable fields that any code in the process can read or overwrite, with no
 * synchronization; the two counts start at zero and the watermark flag at true.
 */
package com.media.editor.material.bean;

/**
 * 进程内共享的编辑数据（模板标题、模板素材数、水印状态等）
 */
public class CommonData {
    public static String videoTitle = ""; //视频标题
    public static String playCourseTag = ""; //教程标签
    public static boolean templateHaveWaterMark = true; //模板是否带水印
    public static int templatePicNum; //模板图片数
    public static int templateVideoNum; //模板视频数
    public static String templateId = ""; //模板ID
}
