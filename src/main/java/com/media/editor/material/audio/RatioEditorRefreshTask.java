/*
 * Runnable that refreshes the editor once: it notifies the editor_context singleton's listeners of
 * a start and then of a stop, back to back.
 */
package com.media.editor.material.audio;

import com.media.editor.uiInterface.editor_context;

class RatioEditorRefreshTask implements Runnable {

    final ResetClickListener owner;

    RatioEditorRefreshTask(ResetClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {//重新刷新一次
        editor_context.getInstance().notifyListenerStart();
        editor_context.getInstance().notifyListenerStop();
    }

}
