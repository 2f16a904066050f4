/*
 * On click, refreshes the editor context and then reports the chosen Ken Burns focus type and
 * intensity as an analytics event.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class KenBurnsClickListener implements View.OnClickListener {
    final FragmentFocusChange owner;

    KenBurnsClickListener(FragmentFocusChange fragmentFocusChange) {
        this.owner = fragmentFocusChange;
    }

    public void onClick(View v) {
        editor_context.getInstance().refresh2();
        // Reporting needs a context and runs only in the domestic build; any exception is printed,
        // not thrown, so the click still completes.
        try {
            if (this.owner.getContext() != null) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> param = new HashMap<>();
                    // Both values are sent as decimal strings, for example type 2 and intensity 50
                    // as "2" and "50".
                    param.put("index", this.owner.focusType + "");
                    param.put("intensity", this.owner.focusIntensity + "");
                    AnalyticsHelper.reportEventWithParams(this.owner.getContext(), "qhme_video_edit_kenburns_selected", param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
