/*
 * Runnable that removes a given view, not the pop's own root, from PositionHelper's parent
 * container; show passes it to hideAnimated so that the lower pop's view is dropped.
 */
package com.media.editor.pop;

import android.view.View;

class RemoveGivenViewRunnable implements Runnable {

    final RecyclerPop pop;

    final View view;

    RemoveGivenViewRunnable(RecyclerPop pop, View view) {
        this.pop = pop;
        this.view = view;
    }

    @Override
    public void run() {
        PositionHelper.getInstance().getParentContainer().removeView(view);
    }
}
