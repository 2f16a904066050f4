/*
 * Handles a clip update like the wait-ending callback, but re-enables the fragment's slide view
 * instead of ending a wait. Before that it seeks back to the base time and clears the global UI
 * callback, so it acts only once.
 */
package com.media.editor.view.frameslide;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class ClipUpdateEnableCallback implements UIUpdateCallback {
    final TemplateTimeSelectFragment fragment;

    ClipUpdateEnableCallback(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onMltUpdateCallBack(int callbackType, int clipId, int value) {
        // Only an update for this fragment's clip counts; the int id is turned into a string to
        // compare with the media id.
        if (MainRunner.CallBackType.getByType(callbackType) == MainRunner.CallBackType.OnClipUpdate && this.fragment.mediaData.getId().equals("" + clipId)) {
            PlayerLayoutControler.getInstance().seekTo(this.fragment.baseTime);
            editor_context.getInstance().setUIUpdateCallback(null);
            this.fragment.slideView.setEnabled(true);
        }
    }
}
