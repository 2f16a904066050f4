/*
 * Callback for converting a draft to a template. invoke expects a boolean success flag as its
 * first argument, and run does nothing. On success it fills the fragment's upload task, creating
 * one if none exists, with the context, video path, cover path, output name, title and
 * comma-joined tags, then submits it. On failure it shows a toast and, when a compose controller
 * exists, gives it a RetryComposeRunnable that cancels composition.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.material.audio.record.CallbackTask;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ToastUtils;

import java.io.File;

/**
 * 草稿转模板回调：成功时提交导出结果，失败时提示
 */
class DraftToTemplateRecorder extends CallbackTask {
    final ComposeFragment owner;
    final String outputName;

    DraftToTemplateRecorder(ComposeFragment owner, String outputName) {
        this.owner = owner;
        this.outputName = outputName;
    }

    @Override
    public void run() {
    }

    @Override
    public void invoke(Object... args) {
        // Null or empty arguments are ignored. args[0] must be a Boolean, or the cast throws.
        if (args != null && args.length > 0) {
            boolean succ = (boolean) args[0];
            if (succ) {
                Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate: end");
                String compose_path = editor_context.getInstance().getOutputFilePath();
                File file = new File(compose_path);
                // An existing task is reused, so any field not set below keeps its earlier value;
                // tag is left untouched when tagList is null.
                if (owner.adRequest == null) {
                    owner.adRequest = new ComposeTask();
                }
                owner.adRequest.context = owner.hostContext;
                owner.adRequest.videoPath = compose_path;
                owner.adRequest.imagePath = owner.coverOutputPath;
                owner.adRequest.sourceDir = outputName;
                owner.adRequest.title = owner.templateName;
                if (owner.tagList != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String tag : owner.tagList
                    ) {
                        stringBuilder.append(tag);
                        stringBuilder.append(",");
                    }
                    // This drops the trailing comma: tags a and b build "a,b," and become "a,b".
                    // An empty tag list gives an empty string.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    owner.adRequest.tag = stringBuilder.toString();
                }
                owner.submitTemplateUpload(owner.adRequest);
            } else {
                Logger2.i("wjw_template_compose", "toFileImpl_draftToTemplate: fail");
                ToastUtils.showToast("模板导出失败");
                if (owner.composeController != null) {
                    owner.composeController.onFailed(new RetryComposeRunnable(this));
                }
            }
        }
    }
}
