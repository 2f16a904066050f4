/*
 * On click, jumps the subtitle edit fragment's view pager to its first page without a scroll
 * animation.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ScrollToStartClickListener implements View.OnClickListener {
    final SubtitleEditFragment fragment;

    ScrollToStartClickListener(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Returns without moving when the pager or its adapter is missing, or when there are no
        // pages to show.
        if (this.fragment.viewPager != null && this.fragment.viewPager.getAdapter() != null) {
            if (this.fragment.viewPager.getAdapter().getCount() != 0) {
                this.fragment.viewPager.setCurrentItem(0, false);
            }
        }
    }
}
