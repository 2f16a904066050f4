/*
 * Receives FFmpeg progress and finish callbacks for one compose run and hands the outcome to the
 * editor's export task queue. Progress is only logged. A finish status of zero posts a success
 * task and any other status posts a failure task. Both tasks are given this listener, so they can
 * reach the context, list and callback held here.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;
import com.media.editor.material.audio.record.CallbackTask;
import com.qihoo.qme.ffmpeg.FFmpegListener2;

import java.util.List;

class TemplateComposeListener implements FFmpegListener2 {
    final editor_context editorContext;
    final List list;
    final CallbackTask callbackTask;

    TemplateComposeListener(editor_context editorContext, List list, CallbackTask callbackTask) {
        this.editorContext = editorContext;
        this.list = list;
        this.callbackTask = callbackTask;
    }

    @Override
    public void onStarted(int exportType) {
    }

    @Override
    public void onProgress(float progress) {
        Logger2.e("210918p-editor_context-toFileImpl_draftToTemplate_cutVideo--progress->" + progress);
    }

    @Override
    public void onFinishStatus(int status) {
        if (status == 0) {
            Logger2.i("dev_template_compose", "toFileImpl_draftToTemplate_cutVideo 4");
            editorContext.exportTask.post(new CutVideoSuccessTask(this));
            return;
        }
        Logger2.i("dev_template_compose", "toFileImpl_draftToTemplate_cutVideo 5");
        editorContext.exportTask.post(new CutVideoFailureTask(this));
    }
}
