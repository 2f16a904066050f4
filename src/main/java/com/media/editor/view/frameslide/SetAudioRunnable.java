/*
 * Defers a call to the view's refreshAudioList with the audio bean captured at construction, so it
 * can be posted and run later.
 */
package com.media.editor.view.frameslide;

import com.media.editor.material.BaseAudioBean;

class SetAudioRunnable implements Runnable {
    final NewMusicBgSlideView view;
    final BaseAudioBean audio;

    SetAudioRunnable(NewMusicBgSlideView view, BaseAudioBean audio) {
        this.view = view;
        this.audio = audio;
    }

    @Override
    public void run() {
        view.refreshAudioList(audio);
    }
}
