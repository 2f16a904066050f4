package com.qihoo.qme_glue;

/**
 * Up-calls of the native thumbnail task: one per finished thumbnail handle, then the task result.
 */
public interface QhNativeTWCallback {
    void onThumbnailAvailable(long thumbData, long id);

    void onThumbnailFinish(long ret, long id);
}
