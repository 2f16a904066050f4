/*
 * Wraps a UIUpdateCallback so that it reacts only to the engine's prepared event. On that event it
 * hides the progress dialog and tells the wrapped callback that the main runner updated. It may
 * then apply a watermark, and it clears the editor's UI update callback and handler2's queue.
 * Last, it may recover bound stickers and run a follow-up task. Every other callback type only
 * produces the checkpoint log.
 */
package com.media.editor.uiInterface;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.WatermarkManager;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class MltUpdateCallbackWrapper implements UIUpdateCallback {
    final UIUpdateCallback callback;
    final editor_context editor;
    final boolean albumMode;
    final boolean refreshOnPrepared;
    final Runnable onPrepared;

    MltUpdateCallbackWrapper(editor_context editorContext, UIUpdateCallback uIUpdateCallback, boolean albumMode, boolean refreshOnPrepared, Runnable runnable) {
        this.editor = editorContext;
        this.callback = uIUpdateCallback;
        this.albumMode = albumMode;
        this.refreshOnPrepared = refreshOnPrepared;
        this.onPrepared = runnable;
    }

    @Override
    public void onMltUpdateCallBack(int type, int arg1, int arg2) {
        this.editor.checkPoint("editor_context", String.format("JNI_ cleanMltData return. onMltUpdateCallBack", new Object[0]));
        // The incoming arg1 and arg2 are not forwarded; the wrapped callback always receives zeros
        // with the OnMainRunnerUpdate ordinal.
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.onPrepared) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            if (this.callback != null) {
                this.callback.onMltUpdateCallBack(MainRunner.CallBackType.OnMainRunnerUpdate.ordinal(), 0, 0);
            }
            // Watermark type 3 is applied only when album mode, AlbumSelectUtils.enabled and the
            // overseas check are all true.
            if (this.albumMode && AlbumSelectUtils.enabled && MediaApplication.isOverSea()) {
                WatermarkManager.getInstance().applyWatermark(3, null);
            }
            // The editor's callback is cleared, and all pending messages and callbacks on handler2
            // are removed, before sticker recovery and the follow-up run.
            this.editor.setUIUpdateCallback(null);
            this.editor.handler2.removeCallbacksAndMessages(null);
            if (this.refreshOnPrepared) {
                this.editor.recoverBindingStickers();
            }
            if (this.onPrepared != null) {
                this.onPrepared.run();
            }
        }
    }
}
