/*
 * Tells the holder owner's adapter that its data changed, so the views bound to it are rebuilt.
 */
package com.media.editor.material.fragment;

class NotifyAdapterRunnable implements Runnable {
    final DecorationLoadTask holder;

    NotifyAdapterRunnable(DecorationLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.adapter.notifyDataSetChanged();
    }

}
