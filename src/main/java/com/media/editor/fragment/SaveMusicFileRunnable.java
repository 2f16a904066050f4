/*
 * Saves the music file on the thread that runs it. It then posts AudioTrimSaveRunnable with the
 * result through TaskPoster so the views update.
 */
package com.media.editor.fragment;

import common.TaskPoster;

class SaveMusicFileRunnable implements Runnable {
    final AudioExtractPreviewFragment fragment;
    SaveMusicFileRunnable(AudioExtractPreviewFragment fragment) { this.fragment = fragment; }
    public void run() {
        final boolean saved = fragment.saveMusicFile();
        TaskPoster.post(new AudioTrimSaveRunnable(this, saved));
    }
}
