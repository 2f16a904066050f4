package com.media.editor.video.template.photoview.gestures;

/**
 * What the gesture detectors report: a drag step in pixels and a scale step around a focus point.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);
}
