/*
 * Receives progress, finish and cancel events from ReversePlayHelper and hands the follow-up work
 * to tasks posted through TaskPoster, each built with this callback so it can reach the dialog. A
 * normal finish posts ReverseMediaTask. An abnormal finish or a cancel posts a stop task only when
 * the dialog has a callback.
 */
package com.media.editor.material.fragment;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import com.media.editor.material.helper.ReversePlayHelper;

class ReversePlayCallback implements ReversePlayHelper.ReverseProgressListener {
    final ReversePlayDialogFragment dialog;

    ReversePlayCallback(ReversePlayDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(boolean stateNormal) {
        Logger2.d("FragmentDialogReversePlay", "onfinish " + stateNormal);
        if (stateNormal) {
            TaskPoster.post(new ReverseMediaTask(this));
        } else {
            if (dialog.callback!= null){
                TaskPoster.post(new PlaybackStopTask(this));
            }
        }

    }

    @Override
    public void onCancel() {
        Logger2.d("FragmentDialogReversePlay", "onCancel");
        if (dialog.callback!= null){
            TaskPoster.post(new PlaybackStopRunnable(this));
        }
    }

    @Override
    public void onProgress(int position) {
        // Progress updates are dropped until both the dialog's progress text and progress bar
        // exist.
        if (dialog.progressText != null && dialog.progressBar != null) {
            TaskPoster.post(new ProgressTextRunnable(this, position));
        }
    }
}
