/*
 * Adds pinch-to-zoom on top of the parent's touch handling by feeding every touch event to an
 * Android ScaleGestureDetector before the parent sees it. The detector's callbacks turn each pinch
 * step into a call on the shared mListener, passing the step's scale factor and focus point.
 * isScaling reports whether the detector is in the middle of a gesture. A second listener derives
 * its factor from the change in finger span, measured against the mean screen dimension.
 */
package com.media.editor.video.template.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.badlogic.utils.Logger2;
import com.media.editor.util.ScreenUtils;

@TargetApi(8)
public class FroyoGestureDetector extends EclairGestureDetector {

    protected final ScaleGestureDetector mDetector;

    public FroyoGestureDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                Logger2.i("wjw01","FroyoGestureDetector-onScale-scaleFactor->"+scaleFactor);
                // A NaN factor is dropped by returning false, which tells the detector the event
                // was not handled, so it keeps accumulating movement into a later factor.
                if (Float.isNaN(scaleFactor))
                    return false;
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true is what lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }
        };

        // Span-based scaling relative to the screen size; created but not attached to the detector
        ScaleGestureDetector.OnScaleGestureListener mDefineScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            private float lastSpan;

            private float targetScaleStandard;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                Logger2.i("wjw01","FroyoGestureDetector-onScale-scaleFactor->"+scaleFactor);
                if (Float.isNaN(scaleFactor))
                    return false;
                Logger2.i("wjw01","FroyoGestureDetector-onScale-detector.getCurrentSpan()->"+detector.getCurrentSpan()+"-lastSpan->"+lastSpan);

                // This is the span change since the previous call, and because lastSpan is
                // overwritten next, each step is incremental. Example: the span goes from 400 to
                // 430 px on a 1080 by 1920 screen, so the standard is 1500, per = 30 / 1500 * 1.43
                // ≈ 0.0286, and s ≈ 1.0286.
                float deffer = detector.getCurrentSpan()-lastSpan;

                lastSpan = detector.getCurrentSpan();

                float per = deffer/targetScaleStandard*1.43f;
                float s = 1+per;
                Logger2.i("wjw01","FroyoGestureDetector-onScale-scaleFactor->"+s+"-per->"+per+"-deffer->"+deffer+"-targetScaleStandard->"+targetScaleStandard);

                mListener.onScale(s, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Seeds the starting span and the standard once per gesture, so the first onScale
                // measures from where the fingers began.
                lastSpan = detector.getCurrentSpan();
                targetScaleStandard = (ScreenUtils.getScreenWidth(context)+ScreenUtils.getScreenHeight(context))/2.0f;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }
        };


        mDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event first, and the value returned comes only from the
        // parent's handling.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}
