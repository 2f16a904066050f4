/*
 * Single callback that receives the text box's content.
 */
package com.media.editor.material.listener;

/**
 * 文字输入框的内容变化
 */
public interface StickerTextEditListener {

    void stickerEditTextContent(String text);
}
