package com.qihoo.videocloud;

/**
 * Stand-in for the video-cloud player SDK's player interface: the listeners a player reports to.
 * Each listener gets the player's handle first.
 */
public interface IQHVCPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion(int handle);
    }

    interface OnErrorListener {
        boolean onError(int handle, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(int handle, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int handle, int width, int height);
    }

    interface OnBufferingEventListener {
        void onBufferingStart(int handle);

        void onBufferingProgress(int handle, int percent);

        void onBufferingStop(int handle);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int handle, int percent);
    }

    interface onProgressChangeListener {
        void onProgressChange(int handle, int totalMillisecond, int positionMillisecond);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int handle);
    }
}
