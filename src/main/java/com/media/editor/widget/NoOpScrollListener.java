/*
 * Scroll state listener for a SlowScrollView whose callback ignores every state report, giving a
 * non-null listener that does nothing.
 */
package com.media.editor.widget;

/**
 * scroll state listener that ignores changes<br/>
 */
class NoOpScrollListener implements SlowScrollView.ScrollStateListener {

    final SlowScrollView scrollView;

    NoOpScrollListener(SlowScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType scrollType) {

    }

}
