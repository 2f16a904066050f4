/*
 * Handles the effect apply button. It logs an analytics event naming the current effect, hides the
 * VIP badge on the effect controller, then closes the effect panel. Logging is skipped when the
 * fragment has no context, but hiding the badge and dismissing still run.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EffectController;
import com.media.editor.util.EventLogger;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

import java.util.HashMap;

    class EffectApplyClickListener implements View.OnClickListener {
        final VisualEffectMainFragment owner; EffectApplyClickListener(VisualEffectMainFragment outer) { this.owner = outer; }
        @Override
        public void onClick(View v) {
            if (owner.getContext() != null) {
                // Template editing logs its own event, even for an empty or null currentName.
                if (owner.effectController instanceof Fragment_Packaging_Template) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("effectName", owner.currentName);
                    EventLogger.logEvent(owner.getContext(), "ve_template_effect_apply", map);
                } else {
                    try {
                        // Nothing is logged for an empty name. Exceptions from logging are caught,
                        // so the dismiss below still happens.
                        if (owner.currentName != null && !owner.currentName.isEmpty()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("action", owner.currentName);
                            // previewFolded picks the photo event name. Otherwise the video one is
                            // used.
                            if (owner.previewFolded) {
                                EventLogger.logEvent(owner.getContext(), "ve_photo_effect_apply", map);
                            } else {
                                EventLogger.logEvent(owner.getContext(), "ve_video_effect_apply", map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            EffectController editorFragment = owner.effectController;
            if (editorFragment != null) {
                editorFragment.showVIPTopSign(false, "effect");
            }
            // dismiss runs on every path, including a missing context or controller.
            owner.dismiss();
        }
    }
