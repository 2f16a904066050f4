/*
 * Draws key-frame markers over a video thumbnail strip from a time-keyed map given to
 * setKeyFrames. On each draw pass the view picks the key whose pixel position lies within 8dp of
 * the point frameWidth/2 past viewportLeft and is nearest to it. Every other in-range key gets the
 * normal icon and the chosen one gets the highlighted icon. When the chosen key changes between
 * passes, the registered listener gets the new time, or -1 if none is in range.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.media.editor.material.FrameSlideFragment;
import com.media.editor.util.DensityUtils;

import java.util.TreeMap;

public class KeyFramesVideoSlideView extends VisualEffectVideoSlideView {


    private TreeMap<Long, ?> keyFrames;

    private FrameSlideFragment.TimeListener changeListener;

    /**
     * -1 means no key frame is selected, and that value is also passed to the listener.
     */
    private long selectedFrame = -1;
    private long baseTime = 0;

    public KeyFramesVideoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor sets a 32dp strip height and 2dp thumbnail padding after the superclass
        // has set up density.
        FRAME_HEIGHT_DP = 32;
        thumbPadding = (int)(2 * density);

    }

    public void setKeyFrames(TreeMap<Long, ?> frames, long baseTime) {
        keyFrames = frames;
        this.baseTime = baseTime;
    }

    public void setKeyFrameChangeCallback(FrameSlideFragment.TimeListener callback) {
        changeListener = callback;
    }

    @Override
    protected void drawOverlay(Canvas canvas, Rect visibleRect) {
        if (keyFrames == null) return;
        // The start value is far above the 8dp limit, so the first key inside the limit always
        // becomes a candidate. Nearer keys then replace it.
        float distance = 10000f;
        // Kept so the listener fires only when the selection differs from the previous draw pass.
        long previousFrame = selectedFrame;
        selectedFrame = -1;
        // select the key frame closest to the viewport centre, within 8dp
        for (long k : keyFrames.keySet()) {
            long x = visibleRect.left + dataController.durationToPixels(k);
            float dist = Math.abs(x - this.viewportLeft - frameWidth/2);
            if (dist <= DensityUtils.dipToPx(getContext(), 8) && dist < distance){
                selectedFrame = k;
                distance = dist;
            }
        }
        for (long k : keyFrames.keySet()) {
            long x = visibleRect.left + dataController.durationToPixels(k);
            // The selected key is skipped here because it is drawn afterwards with the highlighted
            // icon. Keys before 0 or past the timeline length are not drawn.
            if (selectedFrame != k && k >= 0 && k <= dataController.getTimelineLength()) {
                canvas.drawBitmap(FrameSlideResources.keysFrameIcon, (float)(x - FrameSlideResources.keysFrameIcon.getWidth() / 2), visibleRect.height() / 2 - FrameSlideResources.keysFrameIcon.getHeight() / 2, paint);
            }
        }
        if (selectedFrame != -1) {
            long x = visibleRect.left + dataController.durationToPixels(selectedFrame);
            canvas.drawBitmap(FrameSlideResources.keysFrameOnIcon, x - FrameSlideResources.keysFrameIcon.getWidth() / 2, visibleRect.height() / 2 - FrameSlideResources.keysFrameIcon.getHeight() / 2, paint);
        }
        // The callback runs during drawing, so a selection change is reported on the redraw that
        // follows a scroll.
        if (previousFrame != selectedFrame && changeListener != null)
            changeListener.onTimeChanged(selectedFrame);

    }

    public KeyFramesVideoSlideView(Context context) {
        super(context);
        FRAME_HEIGHT_DP = 32;
        thumbPadding = (int)(2 * density);
    }

    public KeyFramesVideoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FRAME_HEIGHT_DP = 32;
        thumbPadding = (int)(2 * density);
    }

}
