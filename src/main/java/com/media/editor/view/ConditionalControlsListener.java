/*
 * Runs once, on the layout's first global layout, and only acts if the caller asked for controls.
 * It then sizes the SubtitleView's control overlay, brings it to the front and shows it. Subtitle
 * children get the edit action turned on, and those backed by a XunfeiSubtitleSticker also have
 * the overlay state refreshed. Every other child type has the edit action turned off.
 */
package com.media.editor.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badlogic.utils.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ConditionalControlsListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView subtitleView;
    final RelativeLayout layout;
    final boolean showControls;
    final SubtitleView.BaseChildView childView;

    ConditionalControlsListener(SubtitleView subtitleView, RelativeLayout layout, boolean showControls, SubtitleView.BaseChildView childView) {
        this.subtitleView = subtitleView;
        this.layout = layout;
        this.showControls = showControls;
        this.childView = childView;
        done = false;
    }

    boolean done;

    @Override
    public void onGlobalLayout() {
        if (done) {
            return;
        }
        // The flag is set before the listener is removed, so a repeated callback returns at once.
        done = true;
        Tools.removeOnGlobalLayoutListener(layout.getViewTreeObserver(), this);
        // When false, the listener only detaches itself and leaves the overlay as it was.
        if (showControls) {
            subtitleView.setControlActionViewSize(null);
            subtitleView.controlActionView.bringToFront();
            subtitleView.controlActionView.setVisibility(View.VISIBLE);
            if (childView.getType() == MaterialTypeEnum.SUBTITLE) {
                subtitleView.controlActionView.setEditVisibility(true,childView.getBaseSticker());
                BaseSticker sticker = childView.getBaseSticker();
                if (sticker instanceof XunfeiSubtitleSticker && sticker != null) {
                    subtitleView.updateControlActionState();
                }
            } else {
                subtitleView.controlActionView.setEditVisibility(false,childView.getBaseSticker());
            }
        }
    }

}
