/*
 * Sticker-length timeline for the split screen whose getHalfWidth override returns 48dp converted
 * to pixels through the application context.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.util.DensityUtils;
import com.media.editor.view.frameslide.StickerLengthTimeline;

public class SplitSlideTrack extends StickerLengthTimeline {

    public SplitSlideTrack(Context context) {
        super(context);
    }

    @Override
    public int getHalfWidth() {
        return   DensityUtils.dipToPx(MediaApplication.getAppContext(), 48.0F);
    }
}
