/*
 * Restores the preview container's bottom margin to the value carried by its listener. Surface
 * changes are disabled first, then the params are changed in place, a relayout is requested and
 * the animation is cleared.
 */
package com.media.editor.fragment;

import android.widget.RelativeLayout;

import com.media.editor.uiInterface.editor_context;

class MarginResetRunnable implements Runnable {
    final MarginAnimationListener holder;

    MarginResetRunnable(MarginAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        editor_context.getInstance().disableSurfaceChange();
        RelativeLayout.LayoutParams params = holder.owner.bottomLayoutParams;
        params.bottomMargin = holder.marginBottom;
        holder.owner.previewContainer.requestLayout();
        holder.owner.previewContainer.clearAnimation();
    }
}
