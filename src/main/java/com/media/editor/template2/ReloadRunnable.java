/*
 * Retry action from the cache fallback; it reaches the fragment through its owner's owner and
 * calls loadTemplates.
 */
package com.media.editor.template2;

class ReloadRunnable implements Runnable {
    final LoadCachedTypesRunnable owner;

    ReloadRunnable(LoadCachedTypesRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.loadTemplates();
    }
}
