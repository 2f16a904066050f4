/*
 * First-layout setup for the audio cut strip. It initializes the slide view and, when the view has
 * no width, gives it the scroll view's width. It then loads the audio data and, 50 ms later,
 * scrolls to the saved offset through ScrollToPlayheadRunnable.
 */
package com.media.editor.material.audio;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

class SlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioCutDialogFragment fragment;

    SlideLayoutListener(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.slideView.initData(fragment.getContext());
        // Removed on the first call, so this setup runs once per registration.
        fragment.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // With no width yet, the scroll view's measured width, known once layout has run, is given
        // to both the slide view and its data controller.
        if (fragment.slideView.viewWidth == 0) {
            fragment.slideView.viewWidth = fragment.scrollView.getMeasuredWidth();
            fragment.slideView.getDataController().setViewWidth(fragment.slideView.viewWidth);
        }
        fragment.slideView.notifyPositionChanged();
        fragment.slideView.invalidate();
        fragment.timeView.invalidate();
        if (fragment.slideView != null) {
            fragment.slideView.setAudioData(fragment.audioBean);
            fragment.slideView.notifyPositionChanged();
            fragment.slideView.invalidate();
            new Handler(Looper.getMainLooper()).postDelayed(new ScrollToPlayheadRunnable(this), 50);
        }
    }
}
