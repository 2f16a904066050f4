/*
 * Restarts LoadingView's animation from a clean state; cancelled is cleared first because
 * LoadingAnimatorListener only restarts the loop while it is false.
 */
package com.media.editor.view;

class LoadingRestartRunnable implements Runnable {
    final LoadingView loadingView;

    LoadingRestartRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        this.loadingView.cancelled = false;
        this.loadingView.reversed = false;
        if (this.loadingView.loadingAnimator != null) {
            this.loadingView.loadingAnimator.start();
        }
    }
}
