package com.media.editor.material.bean;

/**
 * 文字面板的操作方式：新加文字或修改已有文字
 */
public enum SubtitleOperateStyleEnum {
    ADD, //添加
    MODIFY //修改
}
