/*
 * Selects index 0 on the compose controller when one exists, then passes the compose listener to
 * the fragment's onComposeReset.
 */
package com.media.editor.fragment;

class ResetPlaybackRunnable implements Runnable {
    final PostResetRunnable holder;

    ResetPlaybackRunnable(PostResetRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.owner.owner.composeController != null)
            holder.owner.owner.composeController.selectIndex(0);
        holder.owner.owner.onComposeReset(holder.owner.composeListener);
    }
}
