package com.qihoo.videocloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.videocloud.QHVCPlayer;

/**
 * Stand-in for the video-cloud SDK's player view: a TextureView that keeps its player and picture
 * ratio; it renders nothing.
 */
public class QHVCTextureView extends TextureView {
    private QHVCPlayer player;
    private float videoRatio;
    private boolean rendering;

    public QHVCTextureView(Context context) {
        super(context);
    }

    public QHVCTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(QHVCPlayer player) {
        this.player = player;
    }

    public QHVCPlayer getPlayer() {
        return player;
    }

    public void onPlay() {
        rendering = true;
    }

    public void stopRender() {
        rendering = false;
    }

    public void pauseSurface() {
        rendering = false;
    }

    public void render_proc(long handle, long flags) {
        rendering = true;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void setVideoRatio(float ratio) {
        this.videoRatio = ratio;
    }

    public float getVideoRatio() {
        return videoRatio;
    }
}
