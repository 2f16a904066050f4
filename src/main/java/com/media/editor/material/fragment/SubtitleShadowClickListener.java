/*
 * Confirms the shadow settings. It reports an analytics event with the alpha, radius and color,
 * posts a TextStyleEvent with the same values on the event bus, and then dismisses the dialog.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;

import common.event.EventBusHelper;

import java.util.HashMap;

//目地:字幕阴影点击监听
class SubtitleShadowClickListener implements View.OnClickListener {
    final FontProjectionFragment dialog;

    SubtitleShadowClickListener(FontProjectionFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //  event
        HashMap<String, String> event = new HashMap<>();
        // Alpha is normalised by the progress range; for example, progress 50 over a range of 100
        // gives 0.5. The * 1f forces float division.
        event.put("qhme_subtitle_shadow_alpha_value", dialog.alphaProgress * 1f / (FontProjectionFragment.maxProgress - FontProjectionFragment.minProgress) + "");
        event.put("qhme_subtitle_shadow_radius_value", dialog.fontProjectionWidth + "");
        event.put("qhme_subtitle_shadow_color_value", dialog.fontProjectionColor + "");
        AnalyticsHelper.reportEventWithParams(dialog.getContext(), "qhme_subtitle_shadow", event);

        EventbusEvents.TextStyleEvent textStyleEvent = new EventbusEvents.TextStyleEvent();
        // The radius is truncated to an int for the bus event, while the analytics event records
        // it unrounded.
        textStyleEvent.shadowRadius = (int) dialog.fontProjectionWidth;
        textStyleEvent.shadowAlpha = dialog.alphaProgress * 1f / (FontProjectionFragment.maxProgress - FontProjectionFragment.minProgress);
        textStyleEvent.shadowColor = dialog.fontProjectionColor;
        EventBusHelper.post(textStyleEvent);
        dialog.dismiss();
    }
}
