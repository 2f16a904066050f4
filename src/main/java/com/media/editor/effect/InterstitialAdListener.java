/*
 * Drives the select screen around an interstitial ad. When the ad shows, the ad registry is
 * disabled and skipNextAd is cleared.
 */
package com.media.editor.effect;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.base.AdListenerAdapter;

import com.media.editor.MainActivity;
import com.media.editor.fragment.FragmentRouter;

class InterstitialAdListener extends AdListenerAdapter {
    final SelectFragment fragment;

    InterstitialAdListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        AdRegistry.getInstance(fragment.getActivity()).setEnabled(false);
        MainActivity.skipNextAd = false;
        // OpenFragmentTask opens the fragment one second after the ad appears. onClose also calls
        // addFragment on the same fragment.
        fragment.mainHandler.postDelayed(new OpenFragmentTask(this), 1000);
    }

    @Override
    public void onClose() {
        super.onClose();
        FragmentRouter.addFragment(fragment);
    }
}
