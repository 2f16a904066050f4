/*
 * Runnable that first resets the wave view and then updates the trim range with false.
 */
package com.media.editor.fragment;

/**
 * 重置波形视图并刷新裁剪范围
 */
class StopAndRefreshRunnable implements Runnable {
    final AudioExtractTrimFragment owner;
    StopAndRefreshRunnable(AudioExtractTrimFragment owner) { this.owner = owner; }
    @Override
    public void run() { owner.waveView.reset(); owner.updateTrimRange(false); }
}
