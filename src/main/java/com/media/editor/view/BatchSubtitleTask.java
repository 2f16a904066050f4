/*
 * Runnable posted once per subtitle child by SubtitleStickerUpdater.applyStyle. It copies the
 * child view's layout into its sticker and saves the sticker at its index. When that index equals
 * the updater's lastIndex, it also asks StickerController to refresh the stickers.
 */
package com.media.editor.view;

import com.badlogic.utils.Logger2;
import com.media.editor.video.StickerController;

class BatchSubtitleTask implements Runnable {
    final int index;
    final SubtitleStickerUpdater owner;
    final SubtitleView.BaseChildView view;

    BatchSubtitleTask(SubtitleStickerUpdater subtitleStickerUpdater, SubtitleView.BaseChildView baseChildView, int position) {
        owner = subtitleStickerUpdater;
        view = baseChildView;
        index = position;
    }

    @Override
    public void run() {
        owner.subtitleView.syncViewToSticker(view);
        owner.subtitleView.saveStickerAt(index, false, false);
        Logger2.d("mtest", "批量设置语音字幕的位置 index: " + index);
        // Only the task whose index matches lastIndex triggers the refresh, so a batch with
        // distinct indices refreshes once.
        if (index == owner.lastIndex) {
            Logger2.d("mtest", "批量设置语音字幕的位置 这是最后一个");
            StickerController.getInstance().updateSticker(null, false);
        }
    }
}
