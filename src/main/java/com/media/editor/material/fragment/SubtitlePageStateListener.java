/*
 * Handles page state clicks for the subtitle classify fragment: reload and retry both call
 * showEmptyState, while empty and custom clicks do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class SubtitlePageStateListener implements PageStateLayout.OnStatePageClickListener {
    final FragmentSubtitleClassify fragment; SubtitlePageStateListener(FragmentSubtitleClassify owner) { this.fragment = owner; }
    public void onReloadClick() { fragment.showEmptyState(); }
    @Override
    public void onEmptyClick() { ; }

    @Override
    public void onRetryClick() {
        fragment.showEmptyState();
    }
    public void onCustomClick() { ; }
}
