/*
 * On click, reports the subtitle shadow's alpha, radius and color as string parameters of one
 * analytics event.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class ShadowStatClickListener implements View.OnClickListener {
    final SubtitleProjectionFragment owner;

    ShadowStatClickListener(SubtitleProjectionFragment subtitleProjectionFragment) {
        this.owner = subtitleProjectionFragment;
    }

    public void onClick(View v) {
        HashMap<String, String> paramMap = new HashMap<>();
        // Alpha is the progress divided by the slider span; with a span of 100, progress 50 is
        // sent as "0.5".
        paramMap.put("qhme_subtitle_shadow_alpha_value", ((this.owner.progressValue * 1.0f) / ((float) (SubtitleProjectionFragment.maxProgress - SubtitleProjectionFragment.minProgress))) + "");
        paramMap.put("qhme_subtitle_shadow_radius_value", this.owner.projectionWidth + "");
        paramMap.put("qhme_subtitle_shadow_color_value", this.owner.currentColor + "");
        AnalyticsHelper.reportEventWithParams(this.owner.getContext(), "qhme_subtitle_shadow", paramMap);
    }
}
