package com.media.editor.material.bean;

/**
 * 运镜（焦点变化）方式。id 写进 MediaData.focusType，-1 表示无运镜。
 */
public enum FocusModelEnum {
    NORMAL(-1), //无
    MOVE_NEAR(0), //推近
    MOVE_FAR(1), //拉远
    MOVE_UP(2), //上移
    MOVE_DOWN(3), //下移
    MOVE_LEFT(4), //左移
    MOVE_RIGHT(5), //右移
    MOVE_RIGHT_UP(6), //右上
    MOVE_LEFT_DOWN(7), //左下
    MOVE_LEFT_UP(8), //左上
    MOVE_RIGHT_DOWN(9); //右下

    private final int id;

    FocusModelEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
