package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.qihoo.vue.configs.QhEffectFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline clip record. A value of -1 marks begin, end, duration and trim times as unset.
 */
public class ClipInfo {
    /** 出入点 */
    public long beginTime = -1, endTime = -1;
    /** 资源长度 */
    public long duration = -1;
    /** 裁剪起始点 */
    public long trimTime = -1;
    /** 轨道起始点 */
    public long startTime;
    /** 倍速 */
    public double speed = 1;
    /** 特效列表 */
    public List<QhEffectFilter> effectFilters = new ArrayList<>();
    public boolean reversed, muted;

    /** 调节前 */
    public long prevStartTime, prevEndTime, prevDuration;
    public long cropStartTime, cropEndTime, cropDuration;

    public String path;
    public String audioPath;
    public String title;
    public int width;
    public int height;
    public int rotation;
    public int scaleMode;
    public int index;
    public Bitmap thumbnail;

    public boolean locked;

    /** A picture clip, its frame size, the picture its thumbnails come from and their cache file. */
    public boolean isImage;
    public int frameWidth;
    public int frameHeight;
    public String imagePath;
    public String cachePath;
    /** Set when a split or trim changed the clip since its thumbnails were made. */
    public boolean changed;

    public ClipInfo() {
    }

    /**
     * Copies the prev and crop fields but not beginTime, endTime, duration, trimTime or startTime,
     * which keep their defaults.
     */
    public ClipInfo(ClipInfo clip) {
        reversed = clip.reversed;
        path = clip.path;
        audioPath = clip.audioPath;
        title = clip.title;
        width = clip.width;
        height = clip.height;
        rotation = clip.rotation;
        scaleMode = clip.scaleMode;
        index = clip.index;
        // The thumbnail bitmap is shared by reference with the source clip.
        thumbnail = clip.thumbnail;
        muted = clip.muted;

        prevStartTime = clip.prevStartTime;
        prevEndTime = clip.prevEndTime;
        prevDuration = clip.prevDuration;

        cropStartTime = clip.cropStartTime;
        cropEndTime = clip.cropEndTime;
        cropDuration = clip.cropDuration;
        locked = clip.locked;
        speed = clip.speed;
        isImage = clip.isImage;
        frameWidth = clip.frameWidth;
        frameHeight = clip.frameHeight;
        imagePath = clip.imagePath;
        cachePath = clip.cachePath;
        changed = clip.changed;
        // Each effect filter is rebuilt through its copy constructor, so the two clips hold
        // separate filter objects.
        for (QhEffectFilter qhEffectFilter : clip.effectFilters) {
            effectFilters.add(copyEffectFilter(qhEffectFilter));
        }
    }

    /**
     * A separate QhEffectFilter with the same values (the effect package and the timeline sticker
     * are shared, not copied). QhEffectFilter itself has no copy constructor.
     */
    static QhEffectFilter copyEffectFilter(QhEffectFilter src) {
        QhEffectFilter copy = new QhEffectFilter();
        copy.effect = src.effect;
        copy.name = src.name;
        copy.filterName = src.filterName;
        copy.showName = src.showName;
        copy.filterId = src.filterId;
        copy.beginTime = src.beginTime;
        copy.endTime = src.endTime;
        copy.defaultDuring = src.defaultDuring;
        copy.dbIntensity = src.dbIntensity;
        copy.isVip = src.isVip;
        copy.need_add = src.need_add;
        copy.lutMap = src.lutMap;
        copy.color = src.color;
        copy.effectProjectBean = src.effectProjectBean;
        copy.effectSticker = src.effectSticker;
        return copy;
    }
}
