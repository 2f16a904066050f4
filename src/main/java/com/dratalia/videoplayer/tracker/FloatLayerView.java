package com.dratalia.videoplayer.tracker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The layer the in-feed player floats in: a top mask, then a container holding the controller
 * (child 0) and the player view (child 1), fitted to the video's size; it can grow to fill its
 * parent with an animation.
 */
public class FloatLayerView extends FrameLayout {
    private static final long ANIMATION_MS = 300;

    int videoWidth;
    int videoHeight;
    boolean touchEnabled = true;
    boolean animating;
    boolean skipMeasure;
    boolean fitCenter;
    ValueAnimator animator;
    final FloatLayerContainer container;
    private final View topMask;
    private boolean playShowTotal;

    public FloatLayerView(Context context) {
        super(context);
        topMask = new View(context);
        topMask.setBackgroundColor(0x66000000);
        container = new FloatLayerContainer(this, context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(topMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the controller and the player into the layer. */
    void setContent(View controller, VideoPlayerView player) {
        container.removeAllViews();
        container.addView(controller == null ? new View(getContext()) : controller,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        container.requestLayout();
    }

    public void setTopMaskVisible(boolean visible) {
        topMask.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isTopMaskVisible() {
        return topMask.getVisibility() == VISIBLE;
    }

    /** Whether the whole picture shows (after growing) or the layer crops it to the feed item. */
    public void setPlayShowTotal(boolean total) {
        playShowTotal = total;
        fitCenter = total;
    }

    public boolean isPlayShowTotal() {
        return playShowTotal;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Grows the player from its cropped feed size to the whole picture. */
    void animateToTotal() {
        if (animating || videoWidth == 0 || videoHeight == 0 || getWidth() == 0) {
            setPlayShowTotal(true);
            return;
        }
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        float marginX = Math.max(0, (getHeight() * videoWidth / (float) videoHeight - getWidth()) / 2);
        float marginY = Math.max(0, (getWidth() * videoHeight / (float) videoWidth - getHeight()) / 2);
        skipMeasure = true;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new FloatLayerAnimator(this, marginX, marginY, params));
        animator.addListener(new FloatLayerAnimatorListener(this));
        animator.start();
    }
}
