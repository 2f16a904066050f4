/*
 * Callback for a layout pass, carrying whether the bounds changed and the new edges.
 */
package com.media.editor.stickerstore.giphy;

interface LayoutChangeListener {
    void onLayout(boolean changed, int left, int top, int right, int bottom);
}
