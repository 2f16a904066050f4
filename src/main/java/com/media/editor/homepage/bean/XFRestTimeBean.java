package com.media.editor.homepage.bean;

/**
 * 语音转写剩余时长: resttime in seconds, active 1 when the user's transcription credit is active.
 */
public class XFRestTimeBean {
    public int resttime;
    public int active;
}
