/*
 * Runnable that sets the player-change listener's position to -1000 when a listener exists. In
 * keyframe mode with a selected subtitle child view, it also reports an idle scroll state so the
 * fragment reacts as though scrolling has stopped.
 */
package com.media.editor.fragment;

import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SlowScrollView;

/**
 * 重置播放位置回调，并在有选中字幕时通知滚动停止
 */
class SubtitleScrollRunnable implements Runnable {
    final EditFragment owner;

    SubtitleScrollRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.playerChangeListener != null) {
            owner.playerChangeListener.setPosition(-1000);
        }
        if (owner.timeline.isKeyFrameMode()
                && owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null) {
            owner.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
        }
    }
}
