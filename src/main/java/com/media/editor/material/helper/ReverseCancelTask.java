/*
 * Ends the reverse by calling the relay's callback with onFinished(false); the callback must be
 * non-null.
 */
package com.media.editor.material.helper;

class ReverseCancelTask implements Runnable {
    final ReverseProgressRelay holder;

    ReverseCancelTask(ReverseProgressRelay holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.callback.onFinished(false);
    }
}
