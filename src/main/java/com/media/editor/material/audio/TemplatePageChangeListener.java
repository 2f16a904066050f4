/*
 * Relays events from TemplateFilterFragment's pager back to the fragment. Selecting a page
 * notifies the tab listener, reports analytics and hides the VIP top sign, and a scroll that comes
 * to rest triggers onScrollIdle.
 */
package com.media.editor.material.audio;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

class TemplatePageChangeListener implements ViewPager.OnPageChangeListener {
    final TemplateFilterFragment owner;
    TemplatePageChangeListener(TemplateFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.tabListener != null)
            owner.tabListener.lvJingTabChange(position == 0);
        owner.showAuxFilterHint(position);
        Fragment_Packaging_Template template = owner.packagingTemplate;
        if (template != null)
            template.showVIPTopSign(false, "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger2.i("wjw02", "TemplateVpFragment-onPageScrollStateChanged-state->" + state);
        if (state == ViewPager.SCROLL_STATE_IDLE)
            owner.onScrollIdle();
    }
}
