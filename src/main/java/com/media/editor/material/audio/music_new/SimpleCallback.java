/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.media.editor.material.audio.music_new;

public interface SimpleCallback {
    void invoke();
}
