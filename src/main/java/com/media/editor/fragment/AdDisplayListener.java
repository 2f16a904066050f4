/*
 * Reacts to ad lifecycle events for ComposeFragment. When an ad appears, it shows the owner's
 * cover view if that view exists, disables the ad registry for the activity and clears
 * MainActivity.skipNextAd. It also removes HomePageFragment one second later, while closing the ad
 * removes it at once.
 */
package com.media.editor.fragment;

import android.view.View;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.base.AdListenerAdapter;

import com.media.editor.MainActivity;
import com.media.editor.homepage.HomePageFragment;

class AdDisplayListener extends AdListenerAdapter {
    final ComposeFragment owner;

    AdDisplayListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        if (owner.adCover != null) {
            owner.adCover.setVisibility(View.VISIBLE);
        }
        AdRegistry.getInstance(owner.getActivity()).setEnabled(false);
        MainActivity.skipNextAd = false;
        owner.mainHandler.postDelayed(() -> FragmentRouter.removeFragment(HomePageFragment.class), 1000);
    }

    @Override
    public void onClose() {
        super.onClose();
        FragmentRouter.removeFragment(HomePageFragment.class);
    }
}
