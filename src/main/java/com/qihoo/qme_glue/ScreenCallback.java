package com.qihoo.qme_glue;

/**
 * Receives a captured frame as a ThumbData handle and the request's index or status.
 */
public interface ScreenCallback {
    void onScreenCallBack(long thumbData, int index);
}
