/*
 * Ad listener owned by an EditFragment; its click and leave-application callbacks only run the
 * base adapter's behaviour.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class AdCallbackAdapter extends AdListenerAdapter {
    final EditFragment owner;

    AdCallbackAdapter(EditFragment owner) {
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
