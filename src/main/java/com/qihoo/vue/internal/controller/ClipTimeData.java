package com.qihoo.vue.internal.controller;

import android.text.TextUtils;

/**
 * One frame request of the timeline: a media file and a time in it (ms). Two requests for the same
 * file and time are equal, so callers can drop duplicates.
 */
public class ClipTimeData {
    public String strFilePath;
    public long lTimeDiff;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClipTimeData)) {
            return false;
        }
        ClipTimeData other = (ClipTimeData) o;
        return lTimeDiff == other.lTimeDiff && TextUtils.equals(strFilePath, other.strFilePath);
    }

    @Override
    public int hashCode() {
        return (strFilePath == null ? 0 : strFilePath.hashCode()) * 31 + (int) (lTimeDiff ^ (lTimeDiff >>> 32));
    }
}
