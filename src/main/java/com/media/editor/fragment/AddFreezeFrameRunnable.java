/*
 * Runnable that defers the owning edit fragment's quick freeze-frame insertion until it is run.
 */
package com.media.editor.fragment;

/**
 * 执行添加定格帧
 */
class AddFreezeFrameRunnable implements Runnable {
    final EditFragment owner;
    AddFreezeFrameRunnable(EditFragment owner) { this.owner = owner; }
    @Override
    public void run() {
        owner.addFreezeFrameQuick();
    }
}
