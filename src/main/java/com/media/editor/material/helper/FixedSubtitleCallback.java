/*
 * Subtitle edit callback that, once the subtitle view is built, adds it as a sticker through the
 * helper's SubtitleHelper and stores the returned track id on the helper.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.GuideSpInfoUtils;

class FixedSubtitleCallback implements SubtitleEditCallback {
    final SubtitleOverlayHelper holder;

    FixedSubtitleCallback(SubtitleOverlayHelper holder) {
        this.holder = holder;
    }

    @Override
    public void subtitleTVSuccess(String content, String json, Bitmap bitmap, float density, BaseSubtitleRelativeView parent, SubtitleBean bean) {
        // The sticker spans 0 to 3000 ms and uses the bean's scale, rotation and translation (cast
        // to int); the returned id overwrites holder.subtitleTrackId.
        holder.subtitleTrackId = holder.subtitleManager.addSubtitleSticker(content, json, bitmap, bean.getScale(), 0, 3000,
                (int) bean.getTranslateX(), (int) bean.getTranslateY(), bean.getRotageDegree(), false, parent, bean);
        GuideSpInfoUtils.getInstance().postGuideEvent(false);
    }

    /**
     * Failure does nothing, so no sticker is added and subtitleTrackId keeps its previous value.
     */
    @Override
    public void subtitleTVFail(String text) {

    }
}
