/*
 * Runnable that serializes the current project and, depending on editor flags, writes it to the
 * flow log and records it as an undo/redo step.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;

class SaveUndoStateTask implements Runnable {
    final editor_context editor;
    final int mode;

    SaveUndoStateTask(editor_context editor, int mode) {
        this.editor = editor;
        this.mode = mode;
    }

    @Override
    public void run() {
        // A one-element array lets buildProjectJson pass a flag back to its caller.
        boolean[] flag = {false};
        final String projectJson = editor.buildProjectJson(flag);

        // An empty or null JSON skips both the log write and the undo snapshot.
        if (!TextUtils.isEmpty(projectJson)) {
            if (editor.isTemplateFlag) {
                FlowLogToFile.getInstance().writeLog(projectJson, false);
            }
            Logger2.d("redoundo", "toFile");

            // Undo snapshots are taken only once the editor is initialized and mode is 1.
            if (editor.initialized && mode == 1) {
                editor.markUndoRedo(projectJson);
            }
        }
    }
}
