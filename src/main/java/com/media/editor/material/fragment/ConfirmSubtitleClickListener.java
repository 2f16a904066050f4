/*
 * Handles the subtitle confirm button in a fixed order. It reports the confirm event, refreshes
 * the editor when a subtitle id is set, commits through confirmOperate, then reports which
 * material was added and logs a debug line.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

class ConfirmSubtitleClickListener implements View.OnClickListener {

    final FragmentSubtitleClassify classify;

    @Override
    public void onClick(View v) {
        String name = classify.selectedSubtitle != null ? classify.selectedSubtitle.getSmallName() : "";
        // Only this first event depends on isOverSea(); the add-subtitle event below is sent in
        // every region whenever a subtitle is selected.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("qhme_sticker_subtitle_sure_value", name);
            AnalyticsHelper.reportEventWithParams(classify.getContext(), "qhme_sticker_subtitle_sure_click", params);
        }
        // A negative subtitleId skips the editor refresh, but confirmOperate still runs.
        if (classify.subtitleId >= 0) {
            editor_context.getInstance().refresh2();
        }
        classify.confirmOperate();
        // The selection is checked again after confirmOperate, so the material id comes from
        // whatever selection remains after the commit.
        if (classify.selectedSubtitle != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId", classify.selectedSubtitle.getId());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_add_subtitle", map);
        }
        Logger2.d(" QHStatAgent ", "qhme_video_edit_add_subtitle");
    }

    ConfirmSubtitleClickListener(FragmentSubtitleClassify fragmentSubtitleClassify) {
        this.classify = fragmentSubtitleClassify;
    }
}
