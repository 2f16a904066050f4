package com.qihoo.qme_glue.view;

import android.view.Surface;

/**
 * Life of the preview surface, as QhSurfaceView reports it to the editor.
 */
public interface SurfaceListener {
    void onSurfaceCreated(Surface surface);

    void onSurfaceChanged(int width, int height);

    void surfaceDestroyed();
}
