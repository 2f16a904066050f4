/*
 * Runnable that makes a pop's root view fully transparent; hideAnimated passes it to
 * PositionHelper.runLayoutAnimation.
 */
package com.media.editor.pop;

class HideAlphaRunnable implements Runnable {

    final RecyclerPop pop;

    HideAlphaRunnable(RecyclerPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.rootView.setAlpha(0f);
    }
}
