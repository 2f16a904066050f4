/*
 * Runnable that trims the EditPopManager stack through clearAllButFirst; RecyclerPop.show passes
 * it along when a third pop is shown.
 */
package com.media.editor.pop;

// 2个以上的pop
class ClearLowerPopsRunnable implements Runnable {

    final RecyclerPop pop;

    ClearLowerPopsRunnable(RecyclerPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        EditPopManager.getInstance().clearAllButFirst();
    }
}
