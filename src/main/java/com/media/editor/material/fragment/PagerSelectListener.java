package com.media.editor.material.fragment;

/** Switches the pager page and the selected tab when a tab is clicked. */
class PagerSelectListener implements SubtitleTabAdapter.OnTabClickListener {
    final VisualEffectMainFragment fragment;

    PagerSelectListener(VisualEffectMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(int position) {
        // The same position is used as both the pager page and the tab index, keeping them in
        // step.
        fragment.viewPager.setCurrentItem(position);
        fragment.tabAdapter.selectTab(position);
    }
}
