/*
 * Captures a frame of the edited video at the output resolution from VideoSettingController. It
 * builds a ThumbData with an empty path, 0 as its second argument and the current width and
 * height. It then passes that request's native form to editor_context.getCaptureImage along with
 * the constant 2.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qme_glue.ThumbData;

import java.util.HashMap;

class ThumbnailRunnable implements Runnable {
    final EditFragment owner;
    final HashMap params;

    ThumbnailRunnable(EditFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    /**
     * Requests a capture at the current output resolution. The progress dialog is shown from this
     * worker thread, and the result goes to ScreenCallbackRelay.
     */
    @Override
    public void run() {
        // Logs the width and height that the capture request will use.
        Logger2.d("ssssss", "resolution image : w=" + VideoSettingController.getInstance().getResolutionWidth() + " h=" + VideoSettingController.getInstance().getResolutionHeight());
        ThumbData reqData = new ThumbData("",0, VideoSettingController.getInstance().getResolutionWidth(),VideoSettingController.getInstance().getResolutionHeight());
        ProgressDialogHelper.getInstance().showDialogInChildThread(owner.getActivity());
        editor_context.getInstance().getCaptureImage(2,reqData.getNativeThumbData(),new ScreenCallbackRelay(this));
    }
}
