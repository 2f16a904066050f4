/*
 * Confirms the clip animation choice. It reports the selected effect id and takes the editor out
 * of animation mode. It logs an apply event only when the selection index moved, refreshes the
 * editor only if the animation changed, and hides undo/redo. Editor state is touched only when
 * editorFragment is set; the analytics, refresh and undo/redo steps run either way.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class AnimConfirmClickListener implements View.OnClickListener {
    final VideoAnimFragment fragment;

    AnimConfirmClickListener(VideoAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> map = new HashMap<>();
        // The id is sent even when the starting selection was kept.
        map.put("animiation_effect_id", fragment.selectedId);
        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(),
                "qhme_video_edit_clip_animation_confirm", map);

        if (fragment.editorFragment != null) {
            fragment.editorFragment.showVIPTopSign(false, "anim");

            // The frame slide and its clip track may be null. Both are checked before the flags are
            // cleared.
            if (fragment.editorFragment.getFragment_FrameSlide() != null
                    && fragment.editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
                fragment.editorFragment.getFragment_FrameSlide().getFrameSlide().setAnimMode(false);
                fragment.editorFragment.getFragment_FrameSlide().getFrameSlide().setNeedDrawAnim(false);
            }
            fragment.editorFragment.setEditControlsHidden(false);
        }

        try {
            // The event is logged only when selectedIndex differs from initialIndex, so confirming
            // without a change logs no apply event.
            if (fragment.initialIndex != fragment.selectedIndex) {
                HashMap<String, String> objectObjectHashMap = new HashMap<>();
                objectObjectHashMap.put("action", fragment.selectedTitle);
                EventLogger.logEvent(fragment.getContext(), "ve_video_motion_apply", objectObjectHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 点击对号，动画有改变时刷新
        if (fragment.hasAnimChanged()) {
            editor_context.getInstance().refresh2();
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
};
