/*
 * Callbacks for a LUT being chosen by name and path, left, or removed.
 */
package com.media.editor.material.lut;

public interface LutSelectListener {
    void onLutChecked(String lutName, String lutPath);

    void onLutLeave();

    void onLutRemoved();
}
