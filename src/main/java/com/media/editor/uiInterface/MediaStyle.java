/*
 * Three clip styles, each carrying an int value for storage, plus tail constants shared as static
 * fields.
 */
package com.media.editor.uiInterface;

public enum MediaStyle {
    //普通
    normal(0),
    //尾巴带框
    tail(1),
    //片段间插入片段
    interlude(2);

    public final int value;
    public static final long tail_time = 3000;
    public static final int tail_frame = 75;
    public static final int tail_max_num = 23;
    MediaStyle(int value){
        this.value = value;
    }
    /**
     * Converts a stored int back to a style; an unrecognized value such as 7 yields normal rather
     * than null.
     */
    public static MediaStyle get(int value){
        if(value==normal.value){
            return normal;
        }else if(value==tail.value){
            return tail;
        }else if(value==interlude.value){
            return interlude;
        }else {
            return  normal;
        }
    }
}
