/*
 * Handles the reverse checkbox. It records the choice on speedBean when present and, if a clip
 * exists at mediaIndex, asks reverseHelper to reverse it at the current speed, with
 * ReverseResultCallback reconciling the checkbox afterwards. An analytics event with the checked
 * state is reported only while the fragment has a context and the build is not the overseas one.
 */
package com.media.editor.material.speed;

import android.widget.CompoundButton;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class ReverseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SpeedDialogFragment fragment;

    ReverseCheckedListener(SpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null bean only skips recording; the reversal request still runs.
        if (fragment.speedBean != null) {
            fragment.speedBean.bRePlay = isChecked;
        }

        // 倒放处理
        if (editor_context.getInstance().getClipAt(fragment.mediaIndex) != null) {
            fragment.reverseHelper.reverseClip(
                fragment,
                fragment.mediaIndex,
                fragment.speed,
                new ReverseResultCallback(this)
            );
        }

        // 上报打点
        if (fragment.getContext() != null) {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("isreverse", "" + isChecked);
                AnalyticsHelper.reportEventWithParams(
                    fragment.getContext(),
                    "qhme_video_edit_reverse_checkbox_check",
                    properties
                );
            }
        }
    }
}
