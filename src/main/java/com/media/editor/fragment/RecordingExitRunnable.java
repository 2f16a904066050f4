/*
 * On back, logs an analytics event, saves the editor thumbnail and then exits editing with an
 * empty list of follow-up tasks. The thumbnail is saved before exitEdit runs.
 */
package com.media.editor.fragment;

import com.media.editor.helper.AnalyticsHelper;

/**
 * 返回时保存缩略图并退出编辑。
 */
class RecordingExitRunnable implements Runnable {

    RecordingExitRunnable(EditFragment editFragment) {
        this.owner = editFragment;
    }

    final EditFragment owner;

    @Override
    public void run() {
        AnalyticsHelper.reportEvent(owner.getContext(), "qhme_fragment_edit_btn_back");

        owner.saveThumb();
        owner.exitEdit(new Runnable[] {});
    }
}
