/*
 * Waits for the first global layout after a subtitle child is laid out, then re-syncs the control
 * overlay to that child's sticker if the change came from text editing or the child is the
 * selected one.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;
import com.media.editor.event.EventbusEvents;

class ChildLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView childView;
    final EventbusEvents.ImageEvent childInfo;

    ChildLayoutListener(SubtitleView subtitleView, SubtitleView.BaseChildView childView,
            EventbusEvents.ImageEvent childInfo) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.childInfo = childInfo;
        done = false;
    }

    boolean done;

    @Override
    public void onGlobalLayout() {
        if (done) {
            return;
        }
        // Marking done before removing the listener makes the work run once, even if another
        // callback arrives first.
        done = true;
        Tools.removeOnGlobalLayoutListener(childView.getViewTreeObserver(), this);
        final int childWidth = childView.getWidth();
        childView.getHeight();
        // A zero width means the child has not been measured, so nothing is synced and the
        // listener is already gone.
        if (childWidth <= 0) {
            return;
        }
        if (childInfo.fromTextChanged || childInfo.index == subtitleView.selectedIndex) {
            subtitleView.controlActionView.getVisibility();
            // 测量完毕
            subtitleView.syncControlAction(null, childView.sticker.getIndex());
        }
    }

}
