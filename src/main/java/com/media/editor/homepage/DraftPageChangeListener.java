/*
 * Reacts to page changes in the drafts pager. It resumes the selected page's fragment, reports a
 * per-tab analytics event when the app is not in oversea mode, and hides that tab's red dot.
 */
package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

final class DraftPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProjectDraftFragment fragment;

    DraftPageChangeListener(ProjectDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // onResume is called by hand on the newly shown page, so the page runs its resume work on
        // each selection.
        fragment.pagerAdapter.getItem(position).onResume();

        // Positions 0 to 2 each have their own event, and any other position reports none.
        if (position == 0) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_draft_editDraft");
            }
        } else if (position == 1) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_draft_shootDraft");
            }
        } else if (position == 2) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_draft_vlogDraft");
            }
        }

        // Runs for every position, including those without an event.
        fragment.markTabSeen(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
