/*
 * Closes the outline dialog and reports its outline size and selected color as analytics
 * parameters. It then posts a TextStyleEvent over EventBus carrying the same two values for
 * subscribers to apply.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;

import common.event.EventBusHelper;

import java.util.HashMap;

class OutlineConfirmListener implements View.OnClickListener {
    final FragmentFontOutlineDialog owner;

    OutlineConfirmListener(FragmentFontOutlineDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();

        HashMap<String , String> map = new HashMap<>();
        // The values are turned into strings by concatenation with an empty string.
        map.put("qhme_subtitle_outline_width_value","" + this.owner.outlineSize);
        map.put("qhme_subtitle_outline_color_value","" + this.owner.selectedColor);

        AnalyticsHelper.reportEventWithParams(this.owner.getContext(), "qhme_subtitle_outline", map);
        EventbusEvents.TextStyleEvent event = new EventbusEvents.TextStyleEvent();
        event.outlineWidth = this.owner.outlineSize;
        event.outlineColor = this.owner.selectedColor;
        EventBusHelper.post(event);
    }
}
