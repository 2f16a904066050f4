package com.media.editor.material.listener;

/**
 * 素材页签里的页面事件
 */
public interface TabListener {
}
