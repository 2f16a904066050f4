/*
 * Scales ViewPager pages so the page at the center offset is drawn at full size and the others
 * shrink linearly toward sideScale as they move away. updateOffsets has to run first with the side
 * inset in pixels; it derives the center offset and the clamp range from the screen width.
 * transformPage then clamps each position into that range before scaling it.
 */
package com.media.editor.homepage.preview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.material.view.RelativeLayoutWithId;
import com.media.editor.util.ScreenUtils;

import common.logger.Logger2;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.75f;
   public static final float SIDE_FACTOR = 0.3f;

    float sideScale = 0.85f;
    float centerScale = 1.0f;

    private float minOffset;
    private float maxOffset;
    /**
     * Until updateOffsets runs, the min and max offsets are 0 and this is -1, so every page is
     * clamped to 0 and scaled to 0.85.
     */
    private float currentOffset = -1;

    /**
     * Example: a screen width of 1080 and an offset of 90 give factor 90 / (1080 - 180) = 0.1, so
     * the range is -1.1 to 1.1 and the center is 0.1. The offset is truncated to int first.
     */
    public void updateOffsets(float offset) {
        int screenWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
        float factor = 1.0f * ((int)offset) / (screenWidth - ((int)offset * 2));

        minOffset = -1 - factor;
        maxOffset = 1 + factor;
        currentOffset = factor;
    }

    @Override
    public void transformPage(@NonNull View item, float position) {

        if (item == null) {
            return;
        }

        if (position < minOffset) {
            position = minOffset;

        } else if (position > maxOffset) {
            position = maxOffset;
        }
        int width = item.getWidth();
        int height = item.getHeight();

        if (item instanceof RelativeLayoutWithId) {
            String mPostion = ((RelativeLayoutWithId)item).id;

            if (mPostion.equals("2")) {
                Logger2.log("mtest", "mPostion: " + mPostion + " position: " + position, new Object[0]);
            }
        }

        // A page exactly at currentOffset takes the left branch and is scaled to full size.
        if (position > currentOffset && position <= maxOffset) {// page right of the center
            // Example with center 0.1: position 1.1 gives factor 1.0 and scale 1 - 1.0 * 0.15 =
            // 0.85, while position -0.4 gives 0.925.
            float scaleFactor = Math.abs(position - currentOffset);
            float scaleValue = MAX_SCALE - scaleFactor * (MAX_SCALE - sideScale);
            item.setScaleX(scaleValue);
            item.setScaleY(scaleValue);
        } else if (position >= minOffset && position <= currentOffset) {// page left of the center
            float scaleFactor = Math.abs(position - currentOffset);
            float scaleValue = MAX_SCALE - scaleFactor * (MAX_SCALE - sideScale);
            item.setScaleX(scaleValue);
            item.setScaleY(scaleValue);
        }
    }
}
