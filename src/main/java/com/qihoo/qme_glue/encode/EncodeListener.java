package com.qihoo.qme_glue.encode;

import android.view.Surface;

/**
 * What MutexUtil reports to the compose driver (CompositeEncoder).
 */
public interface EncodeListener {
    void OnError(int code, String info);

    void OnMuxerStart();

    /**
     * @param state 0 when the muxer started and was stopped normally, any other value when it
     *              never started
     */
    void onStop(int state);

    void onSurfaceCreated(Surface encodeSurface, int width, int height);
}
