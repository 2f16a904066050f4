/*
 * Runnable that reloads the file list for the ComposeFragment's last editor id, then clears its
 * main handler's callbacks and marks the editor context for a pending refresh.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.VideoSettingController;

class VideoSettingsApplyTask implements Runnable {
    final ComposeFragment owner;

    VideoSettingsApplyTask(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null or empty id skips only the reload; the handler is still cleared and the flag set.
        if (!TextUtils.isEmpty(owner.lastEditorId)) {
            VideoSettingController.getInstance().fileToList(owner.lastEditorId, "");
        }
        owner.mainHandler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingRefresh(true);
    }
}
