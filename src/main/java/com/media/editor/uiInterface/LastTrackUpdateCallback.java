/*
 * A one-shot playlist listener. When the engine reports OnPlaylistUpdate with arg2 equal to the
 * stored index, it runs the optional callback and then sets the editor's UI update callback to
 * null; all other events are ignored.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class LastTrackUpdateCallback implements UIUpdateCallback {
    final editor_context editor;
    final int index;
    final Runnable callback;

    LastTrackUpdateCallback(editor_context editorParam, int indexParam, Runnable callbackParam) {
        this.editor = editorParam;
        this.index = indexParam;
        this.callback = callbackParam;
    }

    @Override
    public void onMltUpdateCallBack(int cmdType, int arg2, int arg3) {
        if (MainRunner.CallBackType.getByType(cmdType) == MainRunner.CallBackType.OnPlaylistUpdate && arg2 == this.index) {
            if (this.callback != null) {
                this.callback.run();
            }
            this.editor.setUIUpdateCallback(null);
        }
    }
}
