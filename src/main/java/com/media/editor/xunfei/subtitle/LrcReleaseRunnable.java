/*
 * Runnable that hides the shared progress dialog through ProgressDialogHelper's child-thread hide
 * method.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.helper.ProgressDialogHelper;

class LrcReleaseRunnable implements Runnable {
    final SubtitleEditFragment owner;

    LrcReleaseRunnable(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
