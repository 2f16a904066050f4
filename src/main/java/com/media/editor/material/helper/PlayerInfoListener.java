/*
 * Drives the texture view from player info events. Only the second argument is checked, and only
 * two of its values have an effect.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerInfoListener implements IQHVCPlayer.OnInfoListener {

    final VideoPlayerHelper player;

    PlayerInfoListener(VideoPlayerHelper player) {
        this.player = player;
    }

    @Override
    public void onInfo(int what, int arg1, int arg2) {
        // Value 2010 renders through render_proc(1, 0), and only when both the view and the player
        // exist and the player is not paused.
        if (arg1 == 2010) {
            if (null != player.textureView && null != player.player) {
                if (!player.player.isPaused()) {
                    player.textureView.render_proc(1, 0);
                }
            }
        } else if (arg1 == 2014) {
            // Value 2014 pauses the surface. Any other value is ignored.
            if (null != player.textureView) {
                player.textureView.pauseSurface();
            }
        }
    }
}
