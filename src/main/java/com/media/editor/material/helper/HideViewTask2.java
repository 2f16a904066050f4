package com.media.editor.material.helper;

class HideViewTask2 implements Runnable {
    final ReverseProgressRelay holder;

    HideViewTask2(ReverseProgressRelay holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Reports failure. The callback is not null-checked, so it must be set.
        holder.callback.onFinished(false);
    }
}
