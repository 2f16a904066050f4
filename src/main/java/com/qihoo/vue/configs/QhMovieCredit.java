/*
 * Holds the closing sequence of a video: a group of stickers plus an optional ending clip, whose
 * length gives the credit duration.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.internal.data.Group;

import java.io.File;

/**
 * 片尾类
 */
public class QhMovieCredit extends Group<QhSticker>{
    private QhVideo mClip;

    public QhMovieCredit() {
    }

    public QhMovieCredit(String path) {
        setClip(path);
    }

    public long getDuration() {
        if (mClip == null) return 0;

        return mClip.getDuration();
    }

    public void setClip(String absolutePath) {
        // A missing or empty path clears the clip, so getDuration falls back to 0. Otherwise the
        // clip's size and full range come from the file's media info.
        if (!TextUtils.isEmpty(absolutePath) && new File(absolutePath).exists()) {
            mClip = new QhVideo(absolutePath);
            QhMediaInfo info = new QhMediaInfo(absolutePath, false);
            mClip.setHeight(info.getHeight());
            mClip.setWidth(info.getWidth());
            mClip.setRange(0, info.getDuration());
        } else {
            mClip = null;
        }
    }
}
