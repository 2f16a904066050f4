/*
 * On click, reports an analytics event with the outline panel's current outline width and selected
 * color as strings; the values are read at click time, and nothing in the panel itself is changed.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class OutlineClickListener implements View.OnClickListener {
    final FontOutlineFragment outlinePanel;
    OutlineClickListener(FontOutlineFragment outer) {
        this.outlinePanel = outer;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("qhme_subtitle_outline_width_value", outlinePanel.outlineWidth + "");
        map.put("qhme_subtitle_outline_color_value", outlinePanel.selectedColor + "");
        AnalyticsHelper.reportEventWithParams(outlinePanel.getContext(), "qhme_subtitle_outline", map);
    }
}
