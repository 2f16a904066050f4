/*
 * Callback contract for reporting that data was updated and that the select-all state changed.
 */
package com.media.editor.material.lut;

public interface LutActionListener {
    void onDataUpdated();
    void onSelectAllChanged(boolean isSelectAll);
}
