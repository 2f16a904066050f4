package com.media.editor.material.audio.music_new;

/**
 * Action with no arguments.
 */
public interface ActionListener {
    void onAction();
}
