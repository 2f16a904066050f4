/*
 * Relays the gesture detector's delete-button event to the SubtitleView's deleteListener, passing
 * the index, control view and material type through unchanged; when no listener is set the event
 * is ignored.
 */
package com.media.editor.view;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.GestureDetector;

class SubtitleDeleteForwarder implements GestureDetector.GestureDetectorListener {
    final SubtitleView subtitleView;

    SubtitleDeleteForwarder(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }


    /**
     * 获取删除按钮回调
     */
    @Override
    public void onDelete(int currentIndex, GestureDetector.ControlView view, MaterialTypeEnum type) {
        if (subtitleView.deleteListener != null) {
            subtitleView.deleteListener.onDelete(currentIndex, view, type);
        }
    }
}
