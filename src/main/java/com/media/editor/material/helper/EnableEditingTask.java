/*
 * Runnable that switches editing back on through the shared editor_context instance each time it
 * runs.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.editor_context;

class EnableEditingTask implements Runnable {
    final BatchSubtitleHelper owner;

    EnableEditingTask(BatchSubtitleHelper batchSubtitleHelper) {
        this.owner = batchSubtitleHelper;
    }

    @Override // java.lang.Runnable
    public void run() {
        editor_context.getInstance().enableEditing(true);
    }
}
