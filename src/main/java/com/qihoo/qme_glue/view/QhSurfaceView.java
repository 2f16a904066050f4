/*
 * Passes the three lifecycle events of this view's own surface holder to one listener. Each
 * constructor registers the view as its holder's callback, so the only setup left is installing
 * the listener. Events that arrive while no listener is set are dropped, not queued.
 */
package com.qihoo.qme_glue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The editor's preview surface. It reports its holder's surface to the one SurfaceListener that
 * QhVideoEditor installs.
 */
public class QhSurfaceView extends SurfaceView implements SurfaceHolder.Callback, EditorSurface {
    /**
     * Only one listener is held, and setting another replaces it.
     */
    private SurfaceListener mSurfaceListener;

    public QhSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public QhSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * A listener installed after surfaceCreated has fired never gets that Surface. It only sees
     * later size changes and the destruction.
     */
    public void setOnSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreated(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the new width and height go on; the pixel format is discarded.
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mSurfaceListener != null) {
            mSurfaceListener.surfaceDestroyed();
        }
    }
}
