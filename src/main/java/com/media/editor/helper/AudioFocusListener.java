/*
 * Focus-change listener passed to every audio focus request; its handler ignores every focus
 * change.
 */
package com.media.editor.helper;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusListener() {
    }

    public void onAudioFocusChange(int focusChange) {
    }
}
