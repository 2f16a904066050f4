/*
 * Reloads the subtitle list through loadSubtitles when the user taps either the empty page or the
 * retry page; the loading and content callbacks are left empty.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class SubtitleListRetryListener implements PageStateLayout.OnStatePageClickListener {
    final SubtitleListFragment owner;

    SubtitleListRetryListener(SubtitleListFragment subtitleListFragment) {
        this.owner = subtitleListFragment;
    }

    @Override
    public void onEmptyClick() {
        this.owner.loadSubtitles();
    }

    @Override
    public void onRetryClick() {
        this.owner.loadSubtitles();
    }

    public void onLoading() {
    }

    public void onContent() {
    }
}
