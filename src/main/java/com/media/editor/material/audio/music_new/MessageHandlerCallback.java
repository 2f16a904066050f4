/*
 * Handler callback for MusicSelectFragment that handles no message itself; returning false lets
 * the Handler fall back to its own handleMessage.
 */
package com.media.editor.material.audio.music_new;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class MessageHandlerCallback implements Handler.Callback {
    final MusicSelectFragment fragment;

    MessageHandlerCallback(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
