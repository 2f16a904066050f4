/*
 * Lets the screen turn off again for the activity of the fragment behind the given
 * ComposeListener, and is meant to be posted as a task.
 */
package com.media.editor.fragment;

import com.media.editor.util.ScreenUtils;

/**
 * 允许屏幕关闭。
 */
class AllowScreenOffRunnable implements Runnable {
    AllowScreenOffRunnable(ComposeListener composeListener) {
        this.owner = composeListener;
    }

    final ComposeListener owner;

    @Override
    public void run() {
        ScreenUtils.allowScreenOff(owner.owner.getActivity());
    }

}
