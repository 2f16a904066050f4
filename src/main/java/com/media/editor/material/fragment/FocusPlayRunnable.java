/*
 * Runnable that records a "play" checkpoint for the focus-change dialog and then replays the
 * owning fragment's preview.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;

class FocusPlayRunnable implements Runnable {
    final FragmentFocusChange fragment;

    FocusPlayRunnable(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any exception from the checkpoint or the replay is printed and swallowed, so it never
        // reaches the thread running this task.
        try {
            editor_context.getInstance().checkPoint("FragmentDialogFocusChange", "play");
            this.fragment.replayPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
