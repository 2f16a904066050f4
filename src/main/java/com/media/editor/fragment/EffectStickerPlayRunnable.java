/*
 * Runnable that, outside photo mode, plays the player over the sticker's start-to-end span. In
 * photo mode it instead seeks to the sticker's start time plus 1000.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.EffectSticker;

/**
 * 播放特效贴纸所在时间段，或定位到其起始位置
 */
class EffectStickerPlayRunnable implements Runnable {
    final EditFragment owner;
    final EffectSticker sticker;

    EffectStickerPlayRunnable(EditFragment owner, EffectSticker sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (!owner.photoMode) {
            owner.playerLayout.playFromTo(sticker.getStartTime(), sticker.getEndTime(), false);
        } else {
            owner.playerLayout.seekTo(sticker.getStartTime() + 1000);
        }
    }
}
