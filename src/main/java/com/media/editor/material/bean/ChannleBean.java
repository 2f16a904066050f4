/*
 * Serializable title plus an int type code that defaults to zero.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 选择素材页的一个频道（图片、视频、草稿等）
 */
public class ChannleBean implements Serializable {
    public String title;
    public int type;
}
