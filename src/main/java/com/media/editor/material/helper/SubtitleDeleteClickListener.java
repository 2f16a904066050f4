/*
 * Click handler for a subtitle delete dialog. It closes the dialog, then removes either the
 * clicked subtitle or every subtitle of the same media, depending on whether the dialog is
 * checked. The media comes from the constructor or, when that is null, from a lookup by the
 * sticker's media id; if neither finds it, only the dialog closes. The single-item path posts an
 * ItemEvent only when the media has no subtitle ids left, while the batch path always posts one.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.view.View;

import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.CommonDialog;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

class SubtitleDeleteClickListener implements View.OnClickListener {
    final SubtitleVoiceTransferHelper owner;
    final CommonDialog action;
    final MediaData media;
    final BaseSticker sticker;
    final SubtitleView view;
    final FrameSlideFragment fragment;
    final Activity activity;

    SubtitleDeleteClickListener(SubtitleVoiceTransferHelper owner, CommonDialog action, MediaData media, BaseSticker sticker, SubtitleView view, FrameSlideFragment fragment, Activity activity) {
        this.owner = owner;
        this.action = action;
        this.media = media;
        this.sticker = sticker;
        this.view = view;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View clicked) {
        this.action.dismiss();
        MediaData data = this.media;
        if (data == null) {
            data = XunfeiSubtitleDataUtil.findMediaDataById(this.sticker.mStrMediaId);
        }

        if (data != null) {
            if (!this.action.isChecked()) {
                // The sticker view is deleted only when the owner reports that the subtitle was
                // removed from the media's data.
                if (owner.removeXunfeiSubtitle(data, this.sticker.getIndex())) {
                    XunfeiSubtitleDataUtil.deleteSticker(this.view, this.sticker, this.fragment);
                }

                if (data.mlstXunfeiSubtilteIds.size() == 0) {
                    EventBusHelper.post(new EventbusEvents.ItemEvent());
                }
            } else {
                // A progress dialog is shown before the batch delete and hidden after it, both
                // through the child-thread variants.
                ProgressDialogHelper.getInstance().showDialogInChildThread(this.activity);
                long startMillis = System.currentTimeMillis();
                XunfeiSubtitleDataUtil.deleteSubtitleStickers(data.mlstXunfeiSubtilteIds, this.view, this.fragment);
                owner.removeXunfeiSubtitle(data, -1);
                // Elapsed time is logged in whole seconds by integer division, so 2500 ms logs 2.
                Logger2.i("mtest", "批量删除时长： " + (System.currentTimeMillis() - startMillis) / 1000L);
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                EventBusHelper.post(new EventbusEvents.ItemEvent());
            }
        }

    }
}
