/*
 * Handler for the revert icon: it scrolls the filter list back to the top, but only while the
 * pager shows the filter tab and the filter fragment has been built; otherwise the click does
 * nothing.
 */
package com.media.editor.material.audio;

import android.view.View;

class FilterResetClickListener implements View.OnClickListener {
    final TemplateFilterFragment owner;
    FilterResetClickListener(TemplateFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.viewPager.getCurrentItem() == TemplateFilterFragment.FILTER_TAB_INDEX && owner.filterFragment != null) {
            owner.filterFragment.scrollToTop();
        }
    }
}
