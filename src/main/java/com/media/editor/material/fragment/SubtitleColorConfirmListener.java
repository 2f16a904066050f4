/*
 * Confirms a color choice in FontColorDialogFragment. It dismisses the dialog, reports the chosen
 * alpha as an analytics event, and then posts a TextStyleEvent with that alpha and the selected
 * color on the event bus for subscribers to apply.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;

import common.event.EventBusHelper;

import java.util.HashMap;

class SubtitleColorConfirmListener implements View.OnClickListener {
    final FontColorDialogFragment dialog;
    SubtitleColorConfirmListener(FontColorDialogFragment fontColorDialogFragment) {
        this.dialog = fontColorDialogFragment;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        HashMap<String, String> eventParams = new HashMap<>();
        // Appending an empty string turns the alpha into the string form that the params map
        // holds.
        eventParams.put("qhme_subtitle_alpha_value", this.dialog.fontAlpha + "");
        AnalyticsHelper.reportEventWithParams(this.dialog.getContext(), "qhme_subtitle_color", eventParams);
        EventbusEvents.TextStyleEvent textStyleEvent = new EventbusEvents.TextStyleEvent();
        textStyleEvent.alpha = this.dialog.fontAlpha;
        textStyleEvent.colorHex = this.dialog.selectedColor;
        EventBusHelper.post(textStyleEvent);
    }
}
