/*
 * Declares the callbacks a clip editor reports through: clip selection, removal, replacement and
 * moves, range and progress changes, undo/redo state, and the start and end of an edit.
 */
package com.media.editor.view;

import com.media.editor.uiInterface.MediaData;

public interface ClipEditCallback {
    void onClipSelected(int position);
    void onClipRemoved(int position);
    void onClipReplaced(int position, MediaData clip);
    void onClipMoved(int selectedClip);
    void onRangeChanged(int currentItem, long begin, long duration);
    void onProgressChanged(int index, long trimIn);
    void onUndoRedoChanged(boolean update);
    void onEditStarted();
    void onEditFinished();
}
