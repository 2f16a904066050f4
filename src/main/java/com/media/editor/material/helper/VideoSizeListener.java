package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * On each size change, passes width divided by height to the texture view as its video ratio, e.g.
 * 1920x1080 gives about 1.78.
 */
class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {

    final VideoPlayerHelper player;

    VideoSizeListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int arg0, int width, int height) {
        if (null != player.textureView) {
            player.textureView.setVideoRatio((float) width / height);
        }
    }
}
