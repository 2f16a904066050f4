/*
 * Refreshes the grid adapter held by the owner of a DecorationApplyTask by calling
 * notifyDataSetChanged when run.
 */
package com.media.editor.material.fragment;

class AdapterRefreshRunnable implements Runnable {
    final DecorationApplyTask task;

    AdapterRefreshRunnable(DecorationApplyTask task) {
        this.task = task;
    }

    public void run() {
        this.task.owner.gridAdapter.notifyDataSetChanged();
    }
}
