/*
 * When run, hands the stored list to onSuccess of the EffectHelper listener, but only if a
 * listener is set at that moment.
 */
package com.media.editor.material.helper;

import java.util.List;

class EffectListNotifyRunnable implements Runnable {

    final EffectHelper helper;

    final List items;

    EffectListNotifyRunnable(EffectHelper helper, List items) {
        this.helper = helper;
        this.items = items;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onSuccess(items);
        }
    }
}
