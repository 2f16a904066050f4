/*
 * When run, clears the shown flag on the key-frame pop given at construction.
 */
package com.media.editor.pop.subpop;

class ResetFlagRunnable implements Runnable{
    final KeyFrameThirdLevelPop pop;
    ResetFlagRunnable(KeyFrameThirdLevelPop pop) {
        this.pop=pop;
    }


    @Override
    public void run() {
        pop.shown = false;
    }
}
