/*
 * Logs the result code of a query update, then posts CleanupRunnable on handler2 with no delay, so
 * the cleanup runs on that handler's thread and not inside the engine callback.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.UpdateCallback;

class QueryUpdateCallback implements UpdateCallback {
    final editor_context editor;

    QueryUpdateCallback(editor_context editorVar) {
        editor = editorVar;
    }

    @Override
    public void onUpdateCallBack_Q(int position, int sessionIndex, int res) {
        editor.checkPoint("editor_context", String.format("onUpdateCallBack_Q return1. res:%d", res));
        editor.handler2.postDelayed(new CleanupRunnable(this), 0);
    }
}
