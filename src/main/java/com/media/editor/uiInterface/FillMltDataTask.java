/*
 * Runnable that refills the Mlt data using the settings saved in a MltUpdateCallback, then may
 * start playback and run a completion hook.
 */
package com.media.editor.uiInterface;

class FillMltDataTask implements Runnable {
    final MltUpdateCallback source;

    FillMltDataTask(MltUpdateCallback callback) {
        this.source = callback;
    }

    @Override
    public void run() {
        source.editorContext.checkPoint("editor_context", "JNI_ begin fillMltData");
        source.editorContext.prepareFillMltData();
        source.editorContext.resetMltData(source.fromStart, source.playAfter);

        // playAll only happens when playAfter was requested, and it runs before onDone.
        if (source.playAfter)
            source.editorContext.playAll();

        if (source.onDone != null)
            source.onDone.run();

        // The seek runs on every pass, whatever playAfter is, and only after onDone has returned.
        source.editorContext.seekTo(source.seekPosition);
    }
}
