package com.media.editor.material.bean;

/**
 * 文字模板列表的展示方式
 */
public enum SubtitleShowStyleEnum {
    GRID_VIEW, //网格
    RECYCLER_VIEW //横向列表
}
