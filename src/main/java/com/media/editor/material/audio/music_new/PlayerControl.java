/*
 * Commands to stop, start and release a music preview player.
 */
package com.media.editor.material.audio.music_new;

public interface PlayerControl {

    void stopPlayback();

    void startPlayback();

    void releasePlayer();
}
