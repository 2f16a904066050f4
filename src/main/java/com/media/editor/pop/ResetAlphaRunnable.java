/*
 * Runnable that sets its pop's root view alpha to 0; dismissAnimated passes it to
 * runLayoutAnimation.
 */
package com.media.editor.pop;

class ResetAlphaRunnable implements Runnable {

    final RecyclerPop pop;

    ResetAlphaRunnable(RecyclerPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.rootView.setAlpha(0f);
    }
}
