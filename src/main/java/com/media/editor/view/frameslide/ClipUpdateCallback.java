/*
 * Waits for a clip-update notice about the fragment's own clip. On that notice it seeks the player
 * back to the fragment's base time, removes itself as the global UI callback and ends the
 * fragment's wait state, so it acts only once.
 */
package com.media.editor.view.frameslide;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class ClipUpdateCallback implements UIUpdateCallback {
    final TemplateTimeSelectFragment fragment;

    ClipUpdateCallback(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onMltUpdateCallBack(int callbackType, int clipId, int value) {
        // Other callback types and other clips are ignored. The int id becomes a string for the
        // comparison, so clip 7 matches a media id of "7".
        if (MainRunner.CallBackType.getByType(callbackType) == MainRunner.CallBackType.OnClipUpdate && this.fragment.mediaData.getId().equals("" + clipId)) {
            PlayerLayoutControler.getInstance().seekTo(this.fragment.baseTime);
            editor_context.getInstance().setUIUpdateCallback(null);
            this.fragment.endWait();
        }
    }
}
