/*
 * Wraps a QHVCPlayer, created anew on each play call and drawn into a single QHVCTextureView
 * child. Each state change goes through setState, which stores it and tells the listener. The
 * player's callbacks move the state to PREPARED, to PLAYBACK_COMPLETED, or to null on error, and
 * size changes set the texture view's ratio and are passed on. A start during PREPARING is held
 * back by startWhenPrepared until onPrepared runs, and pause clears that flag. release drops the
 * player and clears the state without telling the listener.
 */
package com.dratalia.videoplayer.videomanage.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

/**
 * The in-feed player's picture: a video-cloud player shown in its texture view. It reports each
 * state change to its listener.
 */
public class VideoPlayerView extends FrameLayout implements IQHVCPlayer.OnPreparedListener,
        IQHVCPlayer.OnCompletionListener, IQHVCPlayer.OnErrorListener, IQHVCPlayer.OnVideoSizeChangedListener {

    /** Told about the player's states, and the video's size once known. */
    public interface Listener {
        void onStateChanged(PlayerMessageState state);

        void onVideoSize(int width, int height);
    }

    private final QHVCTextureView textureView;
    private QHVCPlayer player;
    private Listener listener;
    private PlayerMessageState state;
    /**
     * Kept across players: play applies it to each new player, and setMute applies it to the
     * current one.
     */
    private boolean mute;
    /**
     * Set by play and by start during PREPARING, and cleared by pause; when it is false,
     * onPrepared only reports PREPARED.
     */
    private boolean startWhenPrepared;

    public VideoPlayerView(Context context) {
        super(context);
        textureView = new QHVCTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PlayerMessageState getState() {
        return state;
    }

    private void setState(PlayerMessageState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /** Prepares the video at path; it starts once prepared. */
    public void play(String path) {
        // Only one player exists at a time; the earlier player is released and its texture
        // rendering stopped before the new one is made.
        release();
        player = new QHVCPlayer(getContext());
        textureView.onPlay();
        textureView.setPlayer(player);
        player.setDisplay(textureView);
        player.setDataSource(1, path, "feed");
        player.setVolume(mute ? 0f : 1f);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        startWhenPrepared = true;
        // PREPARING is set before prepareAsync, so a start call made meanwhile only sets the flag.
        setState(PlayerMessageState.PREPARING);
        player.prepareAsync();
    }

    @Override
    public void onPrepared() {
        setState(PlayerMessageState.PREPARED);
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(int handle) {
        setState(PlayerMessageState.PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        // An error reports null rather than a named state; VideoTracker then treats the video as
        // not played, and resume runs play again.
        setState(null);
        return true;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        // Example: 1920x1080 gives a ratio of about 1.78; a height of 0 passes 0 instead of
        // dividing.
        textureView.setVideoRatio(height == 0 ? 0f : (float) width / height);
        if (listener != null) {
            listener.onVideoSize(width, height);
        }
    }

    public void start() {
        // Before play, or after release, there is no player and the call does nothing.
        if (player == null) {
            return;
        }
        if (state == PlayerMessageState.PREPARING) {
            startWhenPrepared = true;
            return;
        }
        // STARTING and STARTED are both reported right around player.start, in that order.
        setState(PlayerMessageState.STARTING);
        player.start();
        setState(PlayerMessageState.STARTED);
    }

    public void pause() {
        startWhenPrepared = false;
        // Only a playing player reports PAUSING and PAUSED; pausing while preparing just cancels
        // the automatic start.
        if (player != null && player.isPlaying()) {
            setState(PlayerMessageState.PAUSING);
            player.pause();
            setState(PlayerMessageState.PAUSED);
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            textureView.stopRender();
            player = null;
        }
        // Set directly, not through setState, so the listener hears nothing; callers such as
        // VideoTracker.stop clear their own copy.
        state = null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isComplete() {
        return state == PlayerMessageState.PLAYBACK_COMPLETED;
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /** Percent of the video buffered: local files are there in full. */
    public int getCurrentBuffer() {
        // 0 with no player, otherwise a fixed 100.
        return player == null ? 0 : 100;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // With no player the value is only stored, and the next play applies it.
        if (player != null) {
            player.setVolume(mute ? 0f : 1f);
        }
    }
}
