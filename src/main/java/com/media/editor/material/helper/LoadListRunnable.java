/*
 * Runs EffectHelper.loadEffects on the stored items when executed as a GPRunnable. getTag always
 * returns null, so the task carries no tag.
 */
package com.media.editor.material.helper;

import com.solradex.framework.util.thread.GPRunnable;

import java.util.List;

class LoadListRunnable implements GPRunnable {

    final EffectHelper helper;

    final List items;

    LoadListRunnable(EffectHelper helper, List items) {
        this.helper = helper;
        this.items = items;
    }

    @Override
    public void run() {
        helper.loadEffects(items);
    }

    @Override
    public Object getTag() {
        return null;
    }
}
