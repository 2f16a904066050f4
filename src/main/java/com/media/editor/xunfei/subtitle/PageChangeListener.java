/*
 * Reacts to page changes in the controller's pager and ignores both scroll callbacks. Selecting
 * page index 1 reports an analytics event once, guarded by the controller's dirty flag. Every
 * selection, on any page, then hides the VIP top sign on a parent EditFragment, using the "font"
 * key.
 */
package com.media.editor.xunfei.subtitle;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;

class PageChangeListener implements ViewPager.OnPageChangeListener{
    final FragmentProvider controller;

    PageChangeListener(FragmentProvider controller) {
        this.controller = controller;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The style event is reported once per controller. dirty stays true afterwards. It is
        // not reported overseas.
        if (position == 1) {
            if (controller.dirty == false) {
                controller.dirty = true;
                // A failing analytics call is caught and printed, so page selection still goes on
                // to the VIP sign step.
                try {
                    if (!MediaApplication.isOverSea()) {
                        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_style_show");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs on every selection, whatever the position. If there is no parent, or the
        // parent is not an EditFragment, nothing happens.
        if (controller.getParentFragment() != null && controller.getParentFragment() instanceof EditFragment) {
            ((EditFragment) controller.getParentFragment()).showVIPTopSign(false, "font");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
