package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

/**
 * Click listener for confirm button in TrackBgColorFragment
 * 背景色编辑界面确定按钮的点击事件监听
 */
class BackgroundSureClickListener implements View.OnClickListener {

    final TrackBgColorFragment owner;

    BackgroundSureClickListener(TrackBgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The project is saved (with its undo step) only when a color was picked and it differs
        // from the original.
        if (owner.selectedColor != null && (owner.originalColor == null || !owner.originalColor.equals(owner.selectedColor))) {
            editor_context.getInstance().refresh2();
        }
        owner.resetPlayerPosition();
        owner.dismissHintDialog();
        // confirmAction is optional; null means no follow-up.
        if (owner.confirmAction != null) owner.confirmAction.run();
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> event = new HashMap<>();
            // selectedColor can be null here, and HashMap accepts it as the value.
            event.put("color", owner.selectedColor);
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_background_sure", event);
        }
    }

}
