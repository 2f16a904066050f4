package com.media.editor.material.audio.music_new;

/**
 * Preview state of a track in the music lists.
 */
public enum PlayState {
    playing, pause
}
