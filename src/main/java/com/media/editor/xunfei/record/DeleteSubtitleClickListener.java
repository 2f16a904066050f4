/*
 * Delete-button handler for the dialog built by showDeleteDialog. It works out which recording
 * transfer owns the sticker. With the checkbox clear it removes that one sticker; with it ticked
 * it removes every sticker of the transfer and resets it. An ItemEvent is posted once the transfer
 * has no stickers left.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import com.media.editor.event.EventbusEvents.ItemEvent;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.helper.XunfeiSubtitleDataUtil;
import com.media.editor.util.CommonDialog;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;

import common.event.EventBusHelper;

import java.util.List;

class DeleteSubtitleClickListener implements View.OnClickListener {
    final XunfeiRecordSubtitleManager manager;
    final CommonDialog dialog;
    final XfSubtitleTransfer transfer;
    final BaseSticker sticker;
    final SubtitleView subtitleView;
    final FrameSlideFragment fragment;

    DeleteSubtitleClickListener(
            XunfeiRecordSubtitleManager manager,
            CommonDialog dialog,
            XfSubtitleTransfer transfer,
            BaseSticker sticker,
            SubtitleView subtitleView,
            FrameSlideFragment fragment) {
        this.manager = manager;
        this.dialog = dialog;
        this.transfer = transfer;
        this.sticker = sticker;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before any lookup, so it also closes when no transfer is found.
        dialog.dismiss();
        XfSubtitleTransfer targetTransfer = transfer;
        if (targetTransfer == null) {
            // With no transfer passed in, the lookup uses the recording whose identity string
            // equals the sticker's media id.
            targetTransfer = manager.findTransferByMediaId(sticker.mStrMediaId);
        }
        if (targetTransfer == null) {
            return;
        }
        if (!dialog.isChecked()) {
            // The on-screen sticker is deleted only if its index was in the transfer's list. For
            // example, index 5 with ids [2, 5] leaves [2] and deletes the sticker.
            boolean removed = manager.removeStickerId(targetTransfer, sticker.getIndex());
            if (removed) {
                XunfeiSubtitleDataUtil.deleteSticker(subtitleView, sticker, fragment);
            }
            List<Integer> list = targetTransfer.stickerIds;
            if (list == null || list.size() == 0) {
                ItemEvent itemEvent = new ItemEvent();
                EventBusHelper.post(itemEvent);
            }
        } else {
            // Stickers are deleted before the -1 call, because that call sets stickerIds to null.
            XunfeiSubtitleDataUtil.deleteSubtitleStickers(targetTransfer.stickerIds, subtitleView, fragment);
            manager.removeStickerId(targetTransfer, -1);
            StickerController.getInstance().updateSticker(null, false, true);
            EventBusHelper.post(new ItemEvent());
        }
    }
}
