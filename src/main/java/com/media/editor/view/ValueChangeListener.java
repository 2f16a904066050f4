package com.media.editor.view;

/**
 * Told by CustomSeekbar when the user stops on a step: the value given with the listener, the
 * step index and the percent filled inside that step.
 */
public interface ValueChangeListener {
    void onValueChanged(int value, int index, int percent);
}
