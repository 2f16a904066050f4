/*
 * Ties one activity to a single VideoPlayerView held in a FloatLayerView, which is added over the
 * activity's android.R.id.content frame the first time it is shown. The player reports back
 * through the Listener methods here: each state is stored and passed on to the TrackerListener,
 * and each video size goes to the layer. play asks the controller factory for a controller, puts
 * it and the player into the layer, shows the layer and starts loading. stop releases the player
 * and clears the stored state, so a later resume starts over with play. destroy also detaches the
 * layer, and release also has FloatLayerTracker forget the activity.
 */
package com.dratalia.videoplayer.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.scroll.ScrollTarget;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.controller.ControllerFactory;
import com.dratalia.videoplayer.videomanage.controller.DefaultControllerFactory;
import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.dratalia.videoplayer.videomanage.meta.VideoMetaData;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The in-feed player of one activity: a float layer over the activity's content that holds the
 * player view and its controller, and follows the feed item it plays.
 */
public class VideoTracker implements FloatTracker, VideoPlayerView.Listener {
    private final Activity activity;
    private final FloatLayerView layer;
    private final VideoPlayerView playerView;
    private ControllerFactory controllerFactory = new DefaultControllerFactory();
    private View controllerView;
    private View coverView;
    private View loadingView;
    private View errorView;
    private View controlView;
    private View endView;
    private ScrollTarget scrollTarget;
    private TrackerListener listener;
    private VideoMetaData metaData;
    /**
     * Last state the player reported. It is null before the first play, after stop, and after a
     * player error, because VideoPlayerView.onError reports null; resume reads null as "play from
     * scratch".
     */
    private PlayerMessageState state;
    /**
     * True while the layer sits in the root frame. show sets it and detach clears it, so the next
     * show adds the layer again.
     */
    private boolean attached;
    private boolean fullScreen;
    private boolean floating;
    private boolean draggable;
    private boolean clickable = true;

    public VideoTracker(Activity activity) {
        this.activity = activity;
        this.layer = new FloatLayerView(activity);
        this.playerView = new VideoPlayerView(activity);
        this.playerView.setListener(this);
    }

    public PlayerMessageState getState() {
        return state;
    }

    @Override
    public void onStateChanged(PlayerMessageState state) {
        this.state = state;
        // The top mask stays over the picture from play until the first STARTED; stop puts it
        // back.
        if (state == PlayerMessageState.STARTED) {
            layer.setTopMaskVisible(false);
        }
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    @Override
    public void onVideoSize(int width, int height) {
        layer.setVideoSize(width, height);
    }

    /**
     * False when setVideoController was given null.
     */
    public boolean canFullScreen() {
        return controllerFactory != null && controllerFactory.isFullScreenAllowed();
    }

    @Override
    public FloatTracker show() {
        // The flag stops a second addView of the same layer, which Android rejects with
        // IllegalStateException because the view already has a parent.
        if (!attached) {
            getRootLayout().addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            attached = true;
        }
        layer.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public FloatTracker hide() {
        layer.setVisibility(View.GONE);
        return this;
    }

    @Override
    public FloatTracker detach() {
        // Removes the layer from whatever parent it has; a layer that was never added has none, so
        // nothing is removed.
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        attached = false;
        return this;
    }

    @Override
    public FloatTracker setCoverView(View coverView) {
        this.coverView = coverView;
        return this;
    }

    @Override
    public FloatTracker setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    @Override
    public FloatTracker setErrorView(View errorView) {
        this.errorView = errorView;
        return this;
    }

    @Override
    public FloatTracker setControlView(View controlView) {
        this.controlView = controlView;
        return this;
    }

    @Override
    public FloatTracker setEndView(View endView) {
        this.endView = endView;
        return this;
    }

    @Override
    public FloatTracker setVideoController(ControllerFactory controller) {
        this.controllerFactory = controller;
        return this;
    }

    @Override
    public FloatTracker setDraggable(boolean isDraggable) {
        this.draggable = isDraggable;
        return this;
    }

    @Override
    public FloatTracker setScrollTarget(ScrollTarget scrollTarget) {
        this.scrollTarget = scrollTarget;
        return this;
    }

    @Override
    public FloatTracker setTrackerListener(TrackerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setPosition(int x, int y) {
        // Moves the layer by translation only, so its layout still matches its parent.
        layer.setTranslationX(x);
        layer.setTranslationY(y);
    }

    /** Plays the meta data's video, with the controller its factory makes. */
    @Override
    public void play() {
        // Without meta data, or while FloatLayerTracker disallows playing, nothing changes: no
        // controller is made and the layer is not shown.
        if (metaData == null || !FloatLayerTracker.isPlayAllowed()) {
            return;
        }
        // With a null factory the controller is null, and setContent puts a blank view in its
        // place so the player stays child 1 of the container.
        controllerView = controllerFactory == null ? null : controllerFactory.getControllerView(this);
        // Only a FullScreenControllerView is bound to the activity, this tracker and the player;
        // other controller views go into the layer as they are.
        if (controllerView instanceof FullScreenControllerView) {
            ((FullScreenControllerView) controllerView).bind(activity, this, playerView);
        }
        layer.setContent(controllerView, playerView);
        layer.setTopMaskVisible(true);
        show();
        // VideoPlayerView.play releases any earlier player first, so calling play again restarts
        // loading from the start.
        playerView.play(metaData.getVideoUrl());
    }

    @Override
    public void reset() {
        // Seeks to 0 and then pauses. pause also cancels the start that is pending while the video
        // prepares, so a preparing video stays stopped.
        playerView.seekTo(0);
        playerView.pause();
    }

    @Override
    public void resume() {
        // A null state means no prepared player is left (never played, stopped, or failed), so a
        // full play is needed instead of start.
        if (state == null) {
            play();
        } else {
            playerView.start();
        }
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public void stop() {
        // The player's release clears its own state without telling this listener, so the stored
        // state is cleared here as well.
        playerView.release();
        state = null;
        layer.setTopMaskVisible(true);
    }

    @Override
    public FloatTracker destroy() {
        // Stops first so the player is released before its layer leaves the window.
        stop();
        return detach();
    }

    /** Drops the player of this activity. */
    public void release() {
        destroy();
        FloatLayerTracker.forget(activity);
    }

    @Override
    public void setClickable(boolean isClickable) {
        this.clickable = isClickable;
        // The flag is also passed to the layer as its touchEnabled.
        layer.setTouchEnabled(isClickable);
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        // setPlayShowTotal also sets the layer's fitCenter to the same value.
        layer.setPlayShowTotal(isFullScreen);
    }

    @Override
    public FloatTracker toggleFullScreen() {
        setFullScreen(!fullScreen);
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape turns full screen on; any other orientation turns it off.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public int getVideoPosition() {
        return playerView.getCurrentPosition();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void pauseVideo() {
        playerView.pause();
    }

    public void seekTo(int position) {
        playerView.seekTo(position);
    }

    @Override
    public ControllerFactory getPlayerController() {
        return controllerFactory;
    }

    @Override
    public VideoMetaData getMetaData() {
        return metaData;
    }

    @Override
    public int getDuration() {
        return playerView.getDuration();
    }

    @Override
    public void setFloating(boolean isFloating) {
        this.floating = isFloating;
    }

    @Override
    public boolean isFloating() {
        return floating;
    }

    @Override
    public View getContentView() {
        return layer;
    }

    @Override
    public ControllerFactory getVideoController() {
        return controllerFactory;
    }

    @Override
    public String getTitle() {
        return metaData == null ? "" : metaData.getTitle();
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public FrameLayout getRootLayout() {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    @Override
    public FrameLayout getContainer() {
        return layer.container;
    }

    @Override
    public View getBackgroundView() {
        return coverView;
    }

    @Override
    public FloatLayerView getFloatLayer() {
        return layer;
    }

    /** Leaves full screen and floating: back to the feed item. */
    @Override
    public void dismiss() {
        setFullScreen(false);
        setFloating(false);
    }

    View getControllerView() {
        return controllerView;
    }

    TrackerListener listener() {
        return listener;
    }
}
