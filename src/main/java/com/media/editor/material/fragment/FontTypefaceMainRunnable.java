/*
 * Defers building the font list's adapter: whatever executes or posts this runnable later calls
 * setupAdapter on the held fragment.
 */
package com.media.editor.material.fragment;

/**
 * 字体列表设置任务
 * 设置字体列表适配器
 */
class FontTypefaceMainRunnable implements Runnable {

    /** 字体类型主Fragment实例 */
    final FragmentFontTypefaceMain fragment;

    /**
     * 构造函数
     * @param fragment 字体类型主Fragment实例
     */
    FontTypefaceMainRunnable(FragmentFontTypefaceMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setupAdapter();
    }
}
