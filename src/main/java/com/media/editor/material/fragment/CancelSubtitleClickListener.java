/*
 * Handles the subtitle cancel button: it reports an analytics event carrying the selected
 * subtitle's short name, then lets FragmentSubtitleClassify undo the operation.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class CancelSubtitleClickListener implements View.OnClickListener {

    final FragmentSubtitleClassify classify;

    @Override
    public void onClick(View v) {
        // With no selection the reported value is an empty string, and the name is read before
        // cancelOperate runs.
        String name = classify.selectedSubtitle != null ? classify.selectedSubtitle.getSmallName() : "";
        // The cancel event is sent only when isOverSea() is false, while cancelOperate runs in
        // every case.
        if (!MediaApplication.isOverSea()){
            HashMap<String, String> params = new HashMap<>();
            params.put("qhme_sticker_subtitle_cancel_value", name);
            AnalyticsHelper.reportEventWithParams(classify.getContext(), "qhme_sticker_subtitle_cancel_click", params);
        }
        classify.cancelOperate();

    }

    CancelSubtitleClickListener(FragmentSubtitleClassify fragmentSubtitleClassify) {
        this.classify = fragmentSubtitleClassify;
    }
}
