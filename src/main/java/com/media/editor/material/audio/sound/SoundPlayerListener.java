/*
 * Reacts to preview player events for the owner fragment. Prepare and error are only logged;
 * completion refreshes the adapter so the list rows redraw after playback ends.
 */
package com.media.editor.material.audio.sound;

import android.media.MediaPlayer;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.MediaPlayerHelper;

class SoundPlayerListener implements MediaPlayerHelper.PlayerCallback {
    final SoundChildFragment owner;

    SoundPlayerListener(SoundChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.d("xxxxxx", "onPrepare: ");
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        Logger2.d("xxxxxx", "onError: ");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger2.d("xxxxxx", "onFinish: ");

        // With no adapter, completion only logs.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
