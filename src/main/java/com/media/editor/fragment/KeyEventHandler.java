/*
 * Contract for objects that handle key-down and key-up events and report each result as a boolean.
 */
package com.media.editor.fragment;

import android.view.KeyEvent;

/**
 * 按键事件处理接口
 */
public interface KeyEventHandler {

    boolean OnKeyDown(int keyCode, KeyEvent event);

    boolean OnKeyUp(int keyCode, KeyEvent event);

}
