/*
 * Once the child has been laid out, restores a PIP child's saved translation, position and
 * rotation, sets the wrapper's size, and replays a select, a zero move and a zero rotate through
 * the gesture listener so position and clip data are recomputed from the new geometry. The handled
 * flag makes the work run at most once, even if another layout callback arrives before removal
 * takes effect.
 */
package com.media.editor.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;

class PipResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final SubtitleView.BaseChildView childView;

    final float startTranslateX;

    final float startTranslateY;

    final float startX;

    final float startY;

    final RelativeLayout.LayoutParams layoutParams;

    final float targetWidth;

    final float targetHeight;

    final    View wrapperView;

    boolean handled;
    final SubtitleView subtitleView;

    PipResizeLayoutListener(SubtitleView subtitleView, SubtitleView.BaseChildView childView, float startTranslateX, float startTranslateY, float startX, float startY, RelativeLayout.LayoutParams layoutParams, float targetWidth, float targetHeight, View wrapperView) {
        this.subtitleView = subtitleView;
        this.handled=false;
        this.childView = childView;
        this.startTranslateX = startTranslateX;
        this.startTranslateY = startTranslateY;
        this.startX = startX;
        this.startY = startY;
        this.layoutParams = layoutParams;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.wrapperView = wrapperView;
    }


    @Override
    public void onGlobalLayout() {
        if (!handled) {
            handled = true;

            // Removal comes before the type check, so children of other types also stop listening
            // after their first layout.
            Tools.removeOnGlobalLayoutListener(childView.getViewTreeObserver(), this);
            if (childView.getType() == MaterialTypeEnum.PIP_VIDEO ||
                    childView.getType() == MaterialTypeEnum.PIP_PIC) {
                childView.setTranslateX(startTranslateX);
                childView.setTranslateY(startTranslateY);
                childView.setTranslationX(startTranslateX);
                childView.setTranslationY(startTranslateY);
                childView.setX(startX);
                childView.setY(startY);

                childView.setRotateDeg(childView.sticker.getRotateDeg());
                childView.setRotation(childView.sticker.getRotateDeg());
                childView.requestLayout();

                layoutParams.width = (int) targetWidth;
                layoutParams.height = (int) targetHeight;
                wrapperView.requestLayout();

                // onDown makes this child the selected one; the zero move passes -1314 so no
                // position change is reported, and the zero rotation reapplies the stored angle.
                // For PIP_PIC, onMoved and onRotated return at once because they only handle
                // PIP_VIDEO, so only the selection and position update happen.
                subtitleView.pipGestureListener.onDown(childView, 0, 0, 0);
                subtitleView.pipGestureListener.onMoved(0, 0, -1314);
                subtitleView.pipGestureListener.onRotated(0, 0, false);
                Logger2.i("wjw02","1906245pip-SubtitleView-onSizeChanged-onGlobalLayout-last");

            }

        }
    }
}
