package com.media.editor.fragment;

/** 清除播放器监听并刷新时间轴 */
class ClearPlayerRunnable2 implements Runnable {
    final EditFragment owner;
    ClearPlayerRunnable2(EditFragment owner) { this.owner = owner; }
    @Override
    public void run() {
        owner.setOnPlayerChange(null);
        EditFragment.refreshTutorialGuide(true);
        owner.timeline.refreshAllSlides();
    }
}
