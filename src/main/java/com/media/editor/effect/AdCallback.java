/*
 * An ad listener that keeps a SelectFragment reference. Its click and leave-application overrides
 * only defer to the AdListenerAdapter behaviour and add nothing of their own.
 */
package com.media.editor.effect;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class AdCallback extends AdListenerAdapter {
    private final SelectFragment fragment;

    AdCallback(SelectFragment fragment) {
        this.fragment = fragment;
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
