/*
 * Runs, in order, the EditFragment steps after an add: mark sticker audio for deletion, call
 * monitorUndoRedo(false, true), sureResInsertIndex, then addInterludeSubtitle.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

class InitAddDialogTask implements Runnable {

    final EditFragment me;

    InitAddDialogTask(final EditFragment t) {
        me = t;
    }

    @Override
    public void run() {
        editor_context.getInstance().markDeleteStickerAudio("Fragment_Edit-initAddDialog-add");
        editor_context.getInstance().monitorUndoRedo(false, true);
        me.sureResInsertIndex();
        me.addInterludeSubtitle();
    }
}
