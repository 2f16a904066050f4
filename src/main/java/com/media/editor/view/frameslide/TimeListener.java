package com.media.editor.view.frameslide;

/**
 * Notified with the new timestamp after the progress changes.
 */
public interface TimeListener {
    /**
     * 进度改变
     * @param newTimestamp 位置改变之后的位置
     */
    public void setPosition(long newTimestamp);
}
