/*
 * Calls the owner tab item's initAdapter when run, so adapter setup can be posted for later.
 */
package com.media.editor.material.fragment;

//目地:初始化适配器
class DelayedLoadTask implements Runnable {
    final FragmentSubtitleTabItem owner;

    DelayedLoadTask(FragmentSubtitleTabItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initAdapter();
    }
}
