/*
 * Callbacks for changes to a slider track's lock state and enabled state.
 */
package com.media.editor.view.frameslide;

public interface SliderStateListener {
    void onTrackLockChanged(boolean isLocked);

    void onEnabledChanged(boolean enabled);
}
