/*
 * Callback told the new playing state after a toggle.
 */
package com.media.editor.material.audio.music_new;

public interface ToggleCallback {
    void onToggled(boolean playing);
}
