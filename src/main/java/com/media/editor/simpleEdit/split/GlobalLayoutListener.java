/*
 * Runs once after the host's first layout. It readies the slide view for drawing and fills the
 * shared viewWidth from the scroll view's measured width when that is still 0. It then lays out
 * the audio again and redraws the slide and time views.
 */
package com.media.editor.simpleEdit.split;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplitMusicFragment host;
    GlobalLayoutListener(SplitMusicFragment host) {
        this.host = host;
    }
    @Override
    public void onGlobalLayout() {

        host.slideView.setWillNotDraw(false);
        host.slideView.initData(host.getContext());

        // Removed on the first call so later layout passes don't reinitialize.
        host.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (host.slideView.viewWidth == 0) {

            host.slideView.viewWidth = host.scrollView
                    .getMeasuredWidth();

            host.slideView.getDataController().setViewWidth(host.slideView.viewWidth);

        }

        host.slideView.refreshAudioLayout();

        host.slideView.invalidate();
        host.timeView.invalidate();

    }
}
