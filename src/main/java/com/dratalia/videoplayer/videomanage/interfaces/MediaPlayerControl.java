package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

/**
 * What the player's controller asks of the player it drives.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    boolean isComplete();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    boolean isMute();

    void toggleMute();

    boolean isFullScreen();

    void toggleFullScreen();

    boolean isFloating();

    void toggleFloating();

    void close();

    void requestDetail();

    void share(EnumShareType shareType);

    default void enterFullScreen() {
        if (!isFullScreen()) {
            toggleFullScreen();
        }
    }

    default void exitFullScreen() {
        if (isFullScreen()) {
            toggleFullScreen();
        }
    }

    /** The player shows in a landscape window of its own. */
    default boolean isLandscape() {
        return isFullScreen();
    }

    /** Called when the controller goes back to the normal (in-feed) screen. */
    default void onResetScreen() {
        exitFullScreen();
    }
}
