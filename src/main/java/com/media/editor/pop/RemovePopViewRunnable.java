/*
 * Runnable that removes its pop's root view from PositionHelper's parent container; dismiss2 uses
 * it when pops remain below.
 */
package com.media.editor.pop;

class RemovePopViewRunnable implements Runnable {

    final RecyclerPop pop;

    RemovePopViewRunnable(RecyclerPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        PositionHelper.getInstance().getParentContainer().removeView(pop.rootView);
    }
}
