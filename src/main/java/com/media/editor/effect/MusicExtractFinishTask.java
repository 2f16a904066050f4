/*
 * Runs when music extraction finishes. It closes the listener's dialog, reports success, points
 * the first pending item at the extracted output, and passes the pending items plus the source
 * file as audio to the add-resource callback. It then routes to the fragment and clears the
 * pending list and reservedFlag.
 */
package com.media.editor.effect;

import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;

class MusicExtractFinishTask implements Runnable {

    final ExtractListener task;

    MusicExtractFinishTask(ExtractListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog != null) {
            task.dialog.dismiss();
        }
        SelectFragment fragment = task.owner.fragment;

        if (fragment.getContext() != null) {
            AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_video_edit_music_extract_success");
        }
        // With no pending items, success is still reported, but nothing is added and reservedFlag
        // keeps its value.
        if (fragment.extractList == null || fragment.extractList.size() == 0) {
            return;
        }

        fragment.extractList.get(0).path = task.outputPath;
        ArrayList<MediaBean> audios = new ArrayList<>();
        // The audio entry keeps the input path, not the output path, with -1 for duration and
        // size.
        audios.add(new MediaBean(0, task.inputPath, null, -1L, -1L, null));

        if (fragment.addResCallback != null) {
            fragment.addResCallback.OnAddResList(fragment.extractList, null, audios);
        }

        FragmentRouter.addFragment(fragment);

        fragment.extractList = null;
        fragment.reservedFlag = false;
    }

}
