package com.media.editor.material.bean;

/**
 * 样式面板的使用场景：普通文字编辑，或语音转字幕的批量编辑
 */
public enum SubtitleEditStyleEnum {
    NORMAL, //普通文字
    VOICE_EDIT //语音字幕编辑
}
