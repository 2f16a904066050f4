/*
 * Places a newly chosen subtitle or sticker on the edit timeline. run makes the sticker the
 * editor's current one and shifts its range by the playhead time. For a SubtitleSticker whose
 * animation is set and is not "none", it applies that animation and resets the shared
 * StickerPlaybackController. It then posts SubtitleSyncRunnable 300 ms later to play from the
 * sticker's start. In every non-null case it previews the sticker, notifies the timeline and
 * registers the sticker with StickerController.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import common.TaskPoster;

class AddSubtitleRunnable implements Runnable {
    AddSubtitleRunnable(EditFragment editFragment, BaseSticker baseSticker) {
        this.owner = editFragment;
        this.sticker = baseSticker;
    }

    final EditFragment owner;
    final BaseSticker sticker;

    @Override
    public void run() {
        if (sticker == null) {
            return;
        }
        owner.currentSticker = sticker;
        // The sticker's own start and end are offset by the static playhead time. For example, a
        // 0–3000 range at currentTime 5000 becomes 5000–8000. Running this twice on the same
        // sticker would shift it twice.
        owner.currentSticker.setRange(owner.currentSticker.getStartTime() + EditFragment.currentTime, owner.currentSticker.getEndTime() + EditFragment.currentTime);
        if (owner.currentSticker instanceof SubtitleSticker && !TextUtils.isEmpty(((SubtitleSticker) owner.currentSticker).anim)
                && !((SubtitleSticker) owner.currentSticker).anim.equals("none")) {
            SubtitleHelper.applyAnimation(owner.subtitleView, (SubtitleSticker) owner.currentSticker, ((SubtitleSticker) owner.currentSticker).anim);
            // 启动字幕播放同步
            if (owner.materialHelper == null) {
                // The controller is created once and reused by later additions. The stop and the
                // repeatTotal reset below clear whatever state the last use left behind.
                owner.materialHelper = new StickerPlaybackController(owner.photoMode);
            }
            owner.materialHelper.setPlayer(owner.playerLayout);
            owner.materialHelper.setSticker(owner.currentSticker);
            owner.materialHelper.stopPlayback(); // 先停止任何正在进行的播放
            owner.materialHelper.repeatTotal = -1; // 重置重复次数
            owner.materialHelper.enable();
            // When the delayed runnable fires, it reads materialHelper and currentSticker, so both
            // must still be set then.
            TaskPoster.postDelayed(new SubtitleSyncRunnable(this), 300);
        }
        owner.subtitleView.previewSticker(owner.currentSticker, false);

        owner.timeline.onStickerChanged(owner.currentSticker);

        FragmentSubtitleClassify classify = owner.subtitleClassify;

        StickerController.getInstance().addSticker(owner.currentSticker, true);

        Logger2.d("mtest", "字幕添加成功");
    }
}
