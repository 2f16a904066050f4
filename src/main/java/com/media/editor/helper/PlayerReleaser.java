/*
 * Stops rendering on the texture view if one is given, then stops and releases a QHVCPlayer. A
 * null player is skipped, and an IllegalStateException is logged instead of thrown.
 */
package com.media.editor.helper;

import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

public class PlayerReleaser {

    public static void releasePlayer(QHVCPlayer player, QHVCTextureView textureView) {
        if (player != null) {
            try {
                if (textureView != null) {
                    textureView.stopRender();
                }
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

}
