/*
 * Runnable that removes its pop's root view from the parent container; dismiss2 uses it when the
 * stack is empty.
 */
package com.media.editor.pop;

class RemoveRootViewRunnable implements Runnable {

    final RecyclerPop pop;

    RemoveRootViewRunnable(RecyclerPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        PositionHelper.getInstance().getParentContainer().removeView(pop.rootView);
    }
}
