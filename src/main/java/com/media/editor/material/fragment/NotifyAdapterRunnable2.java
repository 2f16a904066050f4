package com.media.editor.material.fragment;

class NotifyAdapterRunnable2 implements Runnable {
    @Override
    public void run() {
        owner.owner.listAdapter.notifyDataSetChanged();
    }

    NotifyAdapterRunnable2(DecorationLoadRunnable decorationLoadRunnable) {
        this.owner = decorationLoadRunnable;
    }

    final DecorationLoadRunnable owner;
}
