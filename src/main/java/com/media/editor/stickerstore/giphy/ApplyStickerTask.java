/*
 * Applies a picked Giphy sticker once its file is ready. GiphyHelper.sendApplyEvent posts this
 * task through TaskPoster with the sticker's list position, its bean and the path to apply, which
 * is either a converted WebM, the origin MP4 or the task's unconverted source.
 */
package com.media.editor.stickerstore.giphy;

import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

final class ApplyStickerTask implements Runnable {
    final int position;
    final PIPMaterialBean bean;
    final String finalPath;
    final StickerClassifyFragment fragment;

    ApplyStickerTask(int position, PIPMaterialBean bean, String finalPath, StickerClassifyFragment fragment) {
        this.position = position;
        this.bean = bean;
        this.finalPath = finalPath;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventbusEvents.StickerStateEvent event = new EventbusEvents.StickerStateEvent();
        event.index = this.position;
        event.setPip(this.bean);
        event.path = this.finalPath;
        this.fragment.applyStickerEvent(event, false);
        // The shared progress dialog is closed after the apply call, whichever of those paths was
        // applied.
        ProgressDialogHelper.getInstance().dismissDialog();
        this.fragment.updateAllFragments(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "giphy");
        // The attr value is the title that createBean copied from the Giphy media.
        params.put("attr", this.bean.getTitle());
        EventLogger.logEvent(this.fragment.getContext(), "ve_video_sticker_apply", params);
    }
}
