package com.media.editor.material.bean;

/**
 * 素材（贴纸、字幕、画中画）在编辑面板里的操作状态
 */
public enum MaterialCompoundStatus {
    PREVIEW, //预览
    PREVIEW_CONFIRM, //预览并确认
    PREVIEW_CONFIRM_MODIFY, //修改后预览确认
    CONFIRM, //确认
    CANCEL, //取消
    OPERATE_CANCEL, //取消本次操作
    DELETE, //删除
    CHANGE, //替换
    UNSELECT //取消选中
}
