/*
 * Collects stickers together with separate clip groups for subtitles and dynamic charlets, plus a
 * list of integer index pairs.
 */
package com.qihoo.vue.configs;

import android.util.Pair;

import com.qihoo.vue.internal.data.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字和贴图的集合
 */

public class QhStickerGroup extends Group<QhSticker>{
    private QhClipGroup mSubtitleGroup;
    private QhClipGroup mDynamicCharletGroup;
    private List<Pair<Integer, Integer>> mIndexes;

    public QhStickerGroup() {
        mSubtitleGroup = new QhClipGroup();
        mDynamicCharletGroup = new QhClipGroup();
        mIndexes = new ArrayList<>();
    }

    public QhClipGroup getDynamicCharletGroup() {
        return mDynamicCharletGroup;
    }

    public List<Pair<Integer, Integer>> getIndexes() {
        return mIndexes;
    }

    public QhClipGroup getSubtitleGroup() {
        return mSubtitleGroup;
    }

    public void setDynamicCharletGroup(QhClipGroup mDynamicCharletGroup) {
        this.mDynamicCharletGroup = mDynamicCharletGroup;
    }

    public void setSubtitleGroup(QhClipGroup mSubtitleGroup) {
        this.mSubtitleGroup = mSubtitleGroup;
    }

    public QhStickerGroup(QhStickerGroup qhStickerGroup) {
        // Copies each sticker through its copy constructor and puts the source's index pairs into
        // this group's own list. The two clip groups remain the new empty ones created by this().
        // A null source yields an empty group.
        this();
        for (int i = 0; qhStickerGroup != null && i < qhStickerGroup.size(); i++) {
            this.append(new QhSticker(qhStickerGroup.get(i)));
        }
        this.mIndexes.clear();
        if (qhStickerGroup != null) {
            this.mIndexes.addAll(qhStickerGroup.getIndexes());
        }
    }
}
