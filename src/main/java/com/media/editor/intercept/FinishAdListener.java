/*
 * Handles the finish-screen ad. Once the ad is shown, ads in AdRegistry are disabled,
 * show_finish_ad is stored as false, the fragment finishes editing and MainActivity.skipNextAd is
 * cleared.
 */
package com.media.editor.intercept;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.util.AdConfigStore;

import com.media.editor.MainActivity;

class FinishAdListener extends AdListenerAdapter {
    final InterceptFragment fragment;

    FinishAdListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 广告展示成功
     */
    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        AdRegistry.getInstance(fragment.getActivity()).setEnabled(false);
        AdConfigStore.putValue(fragment.getContext(), "show_finish_ad", false);

        fragment.finishEditAndContinue();

        MainActivity.skipNextAd = false;

    }

    /**
     * 关闭广告
     */
    @Override
    public void onClose() {
        super.onClose();
        // Closing the ad only stores the flag as true again. It does not call
        // finishEditAndContinue.
        AdConfigStore.putValue(fragment.getContext(), "show_finish_ad", true);


    }
}
