/*
 * One-shot layout listener for VideoDetailFragment. On the first layout pass it stores the content
 * view's size on the fragment and starts ProbeMediaTask, whose result is later fitted against that
 * size by adjustContentAspect.
 */
package com.media.editor.effect;

import android.view.ViewTreeObserver;

import com.media.editor.scan.MediaBean;

class LayoutSizeListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoDetailFragment fragment;

    LayoutSizeListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes, including the one caused by adjustContentAspect
        // resizing this view, do not start another probe.
        fragment.contentView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);

        fragment.contentWidth =
                fragment.contentView.getWidth();
        fragment.contentHeight =
                fragment.contentView.getHeight();

        new VideoDetailFragment.ProbeMediaTask(fragment)
                .execute(new MediaBean[]{fragment.mediaBean});
    }
}
