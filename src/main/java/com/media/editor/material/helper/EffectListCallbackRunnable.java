/*
 * Passes items to the EffectHelper listener's onSuccess when run. The listener is read at run
 * time, and if it is null the list is dropped silently.
 */
package com.media.editor.material.helper;

import java.util.List;

class EffectListCallbackRunnable implements Runnable {

    final EffectHelper helper;

    final List items;

    EffectListCallbackRunnable(EffectHelper helper, List items) {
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
