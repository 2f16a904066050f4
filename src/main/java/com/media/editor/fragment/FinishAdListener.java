/*
 * Listens to the finish ad shown from EditFragment. On display it disables the activity's ad
 * registry, stores show_finish_ad as false, shows the subtitle transfer failure hint and clears
 * the skip flag. Closing the ad stores show_finish_ad as true again.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.util.AdConfigStore;

import com.media.editor.MainActivity;

class FinishAdListener extends AdListenerAdapter {
    final EditFragment owner;

    FinishAdListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        AdRegistry.getInstance(owner.getActivity()).setEnabled(false);
        AdConfigStore.putValue(owner.getContext(), "show_finish_ad", false);
        owner.showSubtitleTransferFailHint();
        MainActivity.skipNextAd = false;
    }

    @Override
    public void onClose() {
        super.onClose();
        AdConfigStore.putValue(owner.getContext(), "show_finish_ad", true);
    }
}
