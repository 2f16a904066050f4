/*
 * Ad listener held by an AudioExtractPreviewFragment; its click and left-application callbacks
 * only pass through to the AdListenerAdapter defaults.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class AdClickListener extends AdListenerAdapter {
    final AudioExtractPreviewFragment owner;

    AdClickListener(AudioExtractPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public void onLeftApplication() {
        super.onLeftApplication();
    }
}
