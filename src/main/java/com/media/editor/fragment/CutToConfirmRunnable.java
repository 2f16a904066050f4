/*
 * Detaches the owner's player-change listener, refreshes the static tutorial guide with true, then
 * redraws every slide on the owner's timeline.
 */
package com.media.editor.fragment;

/** 清除播放器监听并刷新时间轴 */
class CutToConfirmRunnable implements Runnable {
    final EditFragment owner;
    CutToConfirmRunnable(EditFragment owner) { this.owner = owner; }
    @Override
    public void run() {
        owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
        owner.timeline.refreshAllSlides();
    }
}
