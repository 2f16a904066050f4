/*
 * After a speed change is confirmed, redraws the timeline and sticker slides, then has
 * editor_context re-place bound items for the new timing.
 */
package com.media.editor.fragment;

import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.uiInterface.editor_context;

class SpeedChangeCallback implements SpeedFragment.OnSpeedConfirmedListener {
    final EditFragment fragment;
    SpeedChangeCallback(EditFragment fragment) { this.fragment = fragment; }
    @Override
    public void onSpeedConfirmed(long time, double speed, boolean original) {
        fragment.timeline.refreshAllSlides();
        // The sticker slide may be absent, in which case only the main slides are redrawn.
        if(fragment.timeline.getStickerSlide() != null) {
            fragment.timeline.getStickerSlide().refreshStickers(null);
        }
        editor_context.getInstance().updateBindingPositionAt(editor_context.UpdateBindingPositionType.SpeedChange, fragment.timeline, fragment.editPopListener, fragment.subtitleView, 0);
    }
}
