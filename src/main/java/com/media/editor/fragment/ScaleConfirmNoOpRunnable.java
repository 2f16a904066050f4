/*
 * Runnable whose run does nothing, so it fills a Runnable parameter without any side effect.
 */
package com.media.editor.fragment;

class ScaleConfirmNoOpRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ScaleConfirmNoOpRunnable(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
