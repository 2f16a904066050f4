/*
 * Implements MediaPlayerControl on top of a FullScreenControllerView by reaching into its
 * mTracker, mPlayerView and mControllerView fields. Queries such as position, duration, buffer,
 * mute, completion and play state read mPlayerView. Mode changes go to mTracker: it is dismissed
 * to leave full screen or floating, resumed when not full screen and played when not floating.
 * Pause, start, share, detail requests and closing an inline active controller go through static
 * FloatLayerTracker calls, and after pause or start the controller overlay visibility is toggled.
 */
package com.dratalia.videoplayer.videomanage.controller;

import com.badlogic.utils.Logger2;
import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.videomanage.interfaces.MediaPlayerControl;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

class FullScreenControlListener implements MediaPlayerControl {
    final FullScreenControllerView fullScreenView;

    FullScreenControlListener(FullScreenControllerView fullScreenControllerView) {
        fullScreenView = fullScreenControllerView;
    }

    /**
     * 进入或退出全屏
     */
    @Override
    public void toggleFullScreen() {
        if (fullScreenView.mTracker == null) return;
        if (isFullScreen()) {
            fullScreenView.mTracker.dismiss();
        } else {
            fullScreenView.mTracker.resume();
        }
    }

    @Override
    public boolean isFullScreen() {
        // Reports false whenever mPlayerView is null, without consulting the tracker; isFloating
        // below follows the same rule.
        return fullScreenView.mPlayerView != null && fullScreenView.mTracker.isFullScreen();
    }

    @Override
    public boolean isFloating() {
        return fullScreenView.mPlayerView != null && fullScreenView.mTracker.isFloating();
    }

    /**
     * 控制播放器静音
     */
    @Override
    public void toggleMute() {
        if (fullScreenView.mPlayerView != null) {
            //取反，true说明静音状态，则执行不静音
            boolean state = fullScreenView.mPlayerView.isMute();
            // 参数 true静音，
            fullScreenView.mPlayerView.setMute(!state);
        }
    }

    @Override
    public void toggleFloating() {
        if (fullScreenView.mTracker == null) return;
        //退出悬浮布局
        if (isFloating()) {
            fullScreenView.mTracker.dismiss();
        } else {//进入悬浮布局
            fullScreenView.mTracker.play();
        }
    }

    @Override
    public void close() {
        // In floating or full-screen mode, closing means dismissing through the tracker. Inline,
        // FloatLayerTracker.close runs only while the controller view exists and is active;
        // otherwise the call does nothing.
        if (isFloating() || isFullScreen()) {
            if (fullScreenView.mTracker != null)
                fullScreenView.mTracker.dismiss();
        } else {
            if (fullScreenView.mControllerView != null && fullScreenView.mControllerView.isActive()) {
                FloatLayerTracker.close();
            }
        }
    }

    @Override
    public void requestDetail() {
        FloatLayerTracker.requestDetail();
    }

    /**
     * This getter and the ones down to isMute delegate to mPlayerView and answer 0 or false while
     * it is null, so callers get neutral values before a player view is attached.
     */
    @Override
    public int getBufferPercentage() {
        if (fullScreenView.mPlayerView != null)
            return fullScreenView.mPlayerView.getCurrentBuffer();
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (fullScreenView.mPlayerView != null)
            return fullScreenView.mPlayerView.getCurrentPosition();
        return 0;
    }

    @Override
    public int getDuration() {
        if (fullScreenView.mPlayerView != null)
            return fullScreenView.mPlayerView.getDuration();
        return 0;
    }

    @Override
    public boolean isComplete() {
        if (fullScreenView.mPlayerView != null)
            return fullScreenView.mPlayerView.isComplete();
        return false;
    }

    @Override
    public boolean isMute() {
        if (fullScreenView.mPlayerView != null)
            return fullScreenView.mPlayerView.isMute();
        return false;
    }

    @Override
    public boolean isPlaying() {
        return fullScreenView.mPlayerView != null && fullScreenView.mPlayerView.isPlaying();
    }

    @Override
    public void pause() {
        FloatLayerTracker.pause();
        //切换控制层隐藏或显示
        if (fullScreenView.mControllerView != null)
            fullScreenView.mControllerView.toggleControlsVisibility();
    }

    @Override
    public void seekTo(int position) {
        // The position goes to the player unchanged, in the same units as getDuration; with no
        // player view the seek is dropped.
        if (fullScreenView.mPlayerView != null) {
            Logger2.i("wjw02", "FullScreenControllerView-seekTo-position->" + position);
            fullScreenView.mPlayerView.seekTo(position);
        }
    }

    @Override
    public void start() {
        FloatLayerTracker.start();
        if (fullScreenView.mControllerView != null)
            fullScreenView.mControllerView.toggleControlsVisibility();
    }

    @Override
    public void share(EnumShareType shareType) {
        FloatLayerTracker.share(shareType);
    }
}
