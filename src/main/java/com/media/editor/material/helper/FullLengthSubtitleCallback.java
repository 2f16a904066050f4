/*
 * Subtitle edit callback that adds the built subtitle as a sticker covering the whole timeline and
 * stores the new track id on the helper.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.video.PlayerLayoutControler;

class FullLengthSubtitleCallback implements SubtitleEditCallback {
    final SubtitleOverlayHelper holder;

    FullLengthSubtitleCallback(SubtitleOverlayHelper holder) {
        this.holder = holder;
    }

    @Override
    public void subtitleTVSuccess(String content, String json, Bitmap bitmap, float density, BaseSubtitleRelativeView parent, SubtitleBean bean) {
        // The range is padded by 1000 ms on both sides: with a total duration of 10000 ms the
        // sticker spans -1000 to 11000, matching the times addFullLengthSubtitle puts on the bean.
        holder.subtitleTrackId = holder.subtitleManager.addSubtitleSticker(content, json, bitmap, bean.getScale(), -1000, PlayerLayoutControler.getInstance().getTotalDuration() + 1000,
                (int) bean.getTranslateX(), (int) bean.getTranslateY(), bean.getRotageDegree(), false, parent, bean);
        GuideSpInfoUtils.getInstance().postGuideEvent(false);
    }

    /**
     * Failure is ignored, so no sticker is added and the stored track id is unchanged.
     */
    @Override
    public void subtitleTVFail(String text) {

    }
}
