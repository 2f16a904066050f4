/*
 * Forwards MediaPlayer errors to the helper's current callback. Returning false tells MediaPlayer
 * the error was not handled, so it then calls the completion listener.
 */
package com.media.editor.helper;

import android.media.MediaPlayer;

class PlayerErrorRelay implements MediaPlayer.OnErrorListener {
    final MediaPlayerHelper helper;

    PlayerErrorRelay(MediaPlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (helper.callback != null) {
            helper.callback.onError(mp, what, extra);
        }
        return false;
    }
}
