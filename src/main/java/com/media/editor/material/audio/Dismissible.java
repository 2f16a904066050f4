/*
 * Declares a single dismiss callback for anything that can be closed.
 */
package com.media.editor.material.audio;

public interface Dismissible {
    void dismiss();
}
