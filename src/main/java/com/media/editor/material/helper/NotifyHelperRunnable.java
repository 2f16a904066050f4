/*
 * When run, reports a failure to the EffectHelper listener as onError with code 0 and a null
 * message. It is skipped when no listener is set.
 */
package com.media.editor.material.helper;

class NotifyHelperRunnable implements Runnable {

    final EffectHelper helper;

    NotifyHelperRunnable(EffectHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onError(0, null);
        }
    }
}
