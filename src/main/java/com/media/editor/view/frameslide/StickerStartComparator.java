/*
 * Orders stickers by ascending start time, returning the difference of the two start times
 * narrowed from long to int. Equal start times compare as 0.
 */
package com.media.editor.view.frameslide;

import com.media.editor.video.data.StickerObject;

import java.util.Comparator;

class StickerStartComparator implements Comparator<StickerObject> {
    final NewMusicBgSlideView view;

    StickerStartComparator(NewMusicBgSlideView newMusicBgSlideView) {
        this.view = newMusicBgSlideView;
    }

    @Override
    public int compare(StickerObject lhs, StickerObject rhs) {
        return (int) (lhs.getStartTime() - rhs.getStartTime());
    }
}
