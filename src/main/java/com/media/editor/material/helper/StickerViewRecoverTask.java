/*
 * Recovers a single sticker looked up by index in the given map at run time. A SubtitleSticker
 * first creates its view with createView(false). The sticker is then passed to
 * addInvisibleStickerView on the SubtitleView. Last, it is added to the StickerController
 * singleton with flags false and true, and the entry must still be in the map when the task runs.
 */
package com.media.editor.material.helper;

import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import com.badlogic.utils.Logger2;

import java.util.Map;

/**
 * 贴纸视图恢复任务
 */
class StickerViewRecoverTask implements Runnable {
    final SubtitleHelper owner;
    final Map stickers;
    final Integer index;
    final SubtitleView subtitleView;

    StickerViewRecoverTask(SubtitleHelper owner, Map stickers, Integer index, SubtitleView subtitleView) {
        this.owner = owner;
        this.stickers = stickers;
        this.index = index;
        this.subtitleView = subtitleView;
    }

    @Override
    public void run() {
        BaseSticker sticker = (BaseSticker) stickers.get(index);
        if (sticker instanceof SubtitleSticker) {
            ((SubtitleSticker) sticker).createView(false);
        }
        subtitleView.addInvisibleStickerView(sticker);
        StickerController.getInstance().addSticker(sticker, false, true);
        Logger2.i("mtest", "post recoverView index: " + sticker.getIndex(), new Object[0]);
    }
}
