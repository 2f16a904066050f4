package com.media.editor.material.audio.music_new;

/**
 * Preview state of a track in the music lists (and of a recording in the record editor): loading
 * while its file is still being fetched.
 */
public enum PlayState {
    playing, pause, loading
}
