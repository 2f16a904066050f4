package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

/**
 * Reload and retry both show the empty state. Empty and custom clicks are ignored.
 */
class SubtitlePageStateListener implements PageStateLayout.OnStatePageClickListener {
    final FragmentSubtitleClassify f; SubtitlePageStateListener(FragmentSubtitleClassify owner) { this.f = owner; }
    public void onReloadClick() { f.showEmptyState(); }
    @Override
    public void onEmptyClick() { ; }

    @Override
    public void onRetryClick() {
        f.showEmptyState();
    }
    public void onCustomClick() { ; }
}
