/*
 * Runnable that tells the adapter reached through the DecorationLoadRunnable's owner that its data
 * changed, so the refresh can be posted as a task.
 */
package com.media.editor.material.fragment;

class DecorationListNotifyRunnable implements Runnable {
    @Override
    public void run() {
        owner.owner.listAdapter.notifyDataSetChanged();
    }

    DecorationListNotifyRunnable(DecorationLoadRunnable decorationLoadRunnable) {
        this.owner = decorationLoadRunnable;
    }

    final DecorationLoadRunnable owner;
}
