/*
 * Engine update callback that stores how the editor should resume after an Mlt refresh. When the
 * engine reports back, it queues a FillMltDataTask on the editor's handler2 to apply those
 * settings.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.UpdateCallback;

class MltUpdateCallback implements UpdateCallback {
    final editor_context editorContext;
    final boolean fromStart;
    final boolean playAfter;
    /**
     * Optional hook that FillMltDataTask runs after playback may start and before the seek.
     */
    final Runnable onDone;
    /**
     * Passed to seekTo after every refill, whatever playAfter is.
     */
    final long seekPosition;

    MltUpdateCallback(editor_context context, boolean fromStart, boolean playAfter,
                      Runnable onDone, long seekPosition) {
        this.editorContext = context;
        this.fromStart = fromStart;
        this.playAfter = playAfter;
        this.onDone = onDone;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onUpdateCallBack_Q(int what, int extra, int res) {
        // what and extra are not used here; only res goes into the checkpoint log.
        editorContext.checkPoint("editor_context", String.format("JNI_ onUpdateCallBack_Q return. res:%d", res));

        // 延时到消息队列中执行
        editorContext.handler2.postDelayed(new FillMltDataTask(this), 0);
    }
}
